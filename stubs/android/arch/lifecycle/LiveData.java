/*
 * Stand-in for android.arch.lifecycle (Android Architecture Components), which no registry here serves:
 * only what the support library 28 classes call.
 */
package android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a value and hands each new one to its observers (on the main thread).
 */
public abstract class LiveData<T> {

	private final List<Observer<? super T>> observers = new ArrayList<>();
	private T value;

	public void observe(LifecycleOwner owner, Observer<? super T> observer) {
		if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED || observers.contains(observer)) {
			return;
		}
		observers.add(observer);
		if (observers.size() == 1) {
			onActive();
		}
		if (value != null) {
			observer.onChanged(value);
		}
	}

	public void removeObserver(Observer<? super T> observer) {
		if (observers.remove(observer) && observers.isEmpty()) {
			onInactive();
		}
	}

	public boolean hasActiveObservers() {
		return !observers.isEmpty();
	}

	protected void setValue(T value) {
		this.value = value;
		// Every observer gets each value whatever its owner's state; the real LiveData skips
		// inactive owners.
		for (Observer<? super T> observer : new ArrayList<>(observers)) {
			observer.onChanged(value);
		}
	}

	protected void postValue(final T value) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				setValue(value);
			}
		});
	}

	public T getValue() {
		return value;
	}

	protected void onActive() {
	}

	protected void onInactive() {
	}
}
