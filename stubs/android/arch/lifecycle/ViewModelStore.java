/*
 * Stand-in for android.arch.lifecycle (Android Architecture Components), which no registry here serves:
 * only what the support library 28 classes call.
 */
package android.arch.lifecycle;

import java.util.HashMap;

public class ViewModelStore {

	private final HashMap<String, ViewModel> map = new HashMap<>();

	ViewModel get(String key) {
		return map.get(key);
	}

	void put(String key, ViewModel viewModel) {
		ViewModel old = map.put(key, viewModel);
		if (old != null) {
			old.onCleared();
		}
	}

	public final void clear() {
		for (ViewModel viewModel : map.values()) {
			viewModel.onCleared();
		}
		map.clear();
	}
}
