/*
 * Stand-in for play-services tasks (not served here): the listener of a finished Task.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
	void onComplete(Task<T> task);
}
