package app.tuning;

public final class ToggleCallbackAction implements a9.a_2
{
	public final a9.c_2 callback;

	public final boolean enabled;

	public ToggleCallbackAction(a9.c_2 function1, boolean z) {
		this.callback = function1;
		this.enabled = z;
	}

	@Override
	public final Object invoke() {
		// Sends the negation of the captured value, so true sends false.
		Boolean bool = !this.enabled;
		this.callback.invoke(bool);
		return n8.n_2.a;
	}
}
