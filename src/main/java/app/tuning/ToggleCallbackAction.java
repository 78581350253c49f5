package app.tuning;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ToggleCallbackAction implements Function0
{
	public final Function1 callback;

	public final boolean enabled;

	public ToggleCallbackAction(Function1 function1, boolean z) {
		this.callback = function1;
		this.enabled = z;
	}

	@Override
	public final Object invoke() {
		// Sends the negation of the captured value, so true sends false.
		Boolean bool = !this.enabled;
		this.callback.invoke(bool);
		return Unit.INSTANCE;
	}
}
