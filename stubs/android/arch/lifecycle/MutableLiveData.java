/*
 * Stand-in for android.arch.lifecycle (Android Architecture Components), which no registry here serves:
 * only what the support library 28 classes call.
 */
package android.arch.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {

	@Override
	public void setValue(T value) {
		super.setValue(value);
	}

	@Override
	public void postValue(T value) {
		super.postValue(value);
	}
}
