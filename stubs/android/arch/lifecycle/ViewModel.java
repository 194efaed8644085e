/*
 * Stand-in for android.arch.lifecycle (Android Architecture Components), which no registry here serves:
 * only what the support library 28 classes call.
 */
package android.arch.lifecycle;

public abstract class ViewModel {

	protected void onCleared() {
	}
}
