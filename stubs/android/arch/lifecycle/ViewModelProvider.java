/*
 * Stand-in for android.arch.lifecycle (Android Architecture Components), which no registry here serves:
 * only what the support library 28 classes call.
 */
package android.arch.lifecycle;

public class ViewModelProvider {

	public interface Factory {
		<T extends ViewModel> T create(Class<T> modelClass);
	}

	private final ViewModelStore store;
	private final Factory factory;

	public ViewModelProvider(ViewModelStore store, Factory factory) {
		this.store = store;
		this.factory = factory;
	}

	@SuppressWarnings("unchecked")
	public <T extends ViewModel> T get(Class<T> modelClass) {
		String key = "android.arch.lifecycle.ViewModelProvider.DefaultKey:" + modelClass.getCanonicalName();
		ViewModel viewModel = store.get(key);
		if (modelClass.isInstance(viewModel)) {
			return (T) viewModel;
		}
		T created = factory.create(modelClass);
		store.put(key, created);
		return created;
	}
}
