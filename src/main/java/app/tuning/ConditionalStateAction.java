package app.tuning;

public final class ConditionalStateAction implements a9.a_2
{

	public final boolean enabled;

	public final a9.a_2 action;

	public final h0.y0_2 state;

	public ConditionalStateAction(boolean z, a9.a_2 function0, h0.y0_2 mutableState) {
		this.enabled = z;
		this.action = function0;
		this.state = mutableState;
	}

	@Override
	public final Object invoke() {
		// Sets the state to true only when enabled, but always runs the action afterwards.
		if (this.enabled) {
			this.state.setValue(Boolean.TRUE);
		}
		this.action.invoke();
		return n8.n_2.a;
	}

}
