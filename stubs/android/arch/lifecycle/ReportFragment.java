/*
 * Stand-in for android.arch.lifecycle (Android Architecture Components), which no registry here serves:
 * only what the support library 28 classes call.
 */
package android.arch.lifecycle;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

/**
 * A headless fragment that reports its activity's lifecycle events to the activity's LifecycleRegistry.
 */
public class ReportFragment extends Fragment {

	private static final String TAG = "android.arch.lifecycle.ReportFragment";

	public static void injectIfNeededIn(Activity activity) {
		FragmentManager manager = activity.getFragmentManager();
		if (manager.findFragmentByTag(TAG) == null) {
			manager.beginTransaction().add(new ReportFragment(), TAG).commit();
			manager.executePendingTransactions();
		}
	}

	/**
	 * This stub forwards events only to a LifecycleRegistry behind a LifecycleOwner activity; the
	 * library's ReportFragment also serves activities that implement LifecycleRegistryOwner.
	 */
	private void dispatch(Lifecycle.Event event) {
		Activity activity = getActivity();
		if (activity instanceof LifecycleOwner) {
			Lifecycle lifecycle = ((LifecycleOwner) activity).getLifecycle();
			if (lifecycle instanceof LifecycleRegistry) {
				((LifecycleRegistry) lifecycle).handleLifecycleEvent(event);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		dispatch(Lifecycle.Event.ON_CREATE);
	}

	@Override
	public void onStart() {
		super.onStart();
		dispatch(Lifecycle.Event.ON_START);
	}

	@Override
	public void onResume() {
		super.onResume();
		dispatch(Lifecycle.Event.ON_RESUME);
	}

	@Override
	public void onPause() {
		super.onPause();
		dispatch(Lifecycle.Event.ON_PAUSE);
	}

	@Override
	public void onStop() {
		super.onStop();
		dispatch(Lifecycle.Event.ON_STOP);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		dispatch(Lifecycle.Event.ON_DESTROY);
	}
}
