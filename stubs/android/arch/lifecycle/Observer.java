/*
 * Stand-in for android.arch.lifecycle (Android Architecture Components), which no registry here serves:
 * only what the support library 28 classes call.
 */
package android.arch.lifecycle;

public interface Observer<T> {
	void onChanged(T t);
}
