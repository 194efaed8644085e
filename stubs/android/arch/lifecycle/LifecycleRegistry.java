/*
 * Stand-in for android.arch.lifecycle (Android Architecture Components), which no registry here serves:
 * only what the support library 28 classes call.
 */
package android.arch.lifecycle;

public class LifecycleRegistry extends Lifecycle {

	private State state = State.INITIALIZED;

	public LifecycleRegistry(LifecycleOwner owner) {
	}

	public void markState(State state) {
		this.state = state;
	}

	public void handleLifecycleEvent(Event event) {
		switch (event) {
			case ON_CREATE:
			case ON_STOP:
				state = State.CREATED;
				break;
			case ON_START:
			case ON_PAUSE:
				state = State.STARTED;
				break;
			case ON_RESUME:
				state = State.RESUMED;
				break;
			case ON_DESTROY:
				state = State.DESTROYED;
				break;
			// ON_ANY is ignored here, while the real registry throws for it.
			default:
				break;
		}
	}

	@Override
	public State getCurrentState() {
		return state;
	}
}
