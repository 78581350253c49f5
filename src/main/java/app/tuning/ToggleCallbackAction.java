/*
 * A no-argument action that negates a captured checked value and passes the result to a callback,
 * so checked true sends false; the captured field itself never changes.
 */
package app.tuning;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ToggleCallbackAction implements Function0
{
	public final Function1 callback;

	public final boolean checked;

	public ToggleCallbackAction(Function1 callback, boolean checked) {
		this.callback = callback;
		this.checked = checked;
	}

	@Override
	public final Object invoke() {
		Boolean negated = !this.checked;
		this.callback.invoke(negated);
		return Unit.INSTANCE;
	}
}
