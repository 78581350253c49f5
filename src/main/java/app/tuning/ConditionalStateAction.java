/*
 * A no-argument action that, when enabled, first sets a shared MutableState to true and then runs
 * the wrapped action; when disabled, only the action runs.
 */
package app.tuning;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConditionalStateAction implements Function0
{

	public final boolean enabled;

	public final Function0 action;

	public final MutableState state;

	public ConditionalStateAction(boolean enabled, Function0 action, MutableState state) {
		this.enabled = enabled;
		this.action = action;
		this.state = state;
	}

	@Override
	public final Object invoke() {
		if (this.enabled) {
			// The state is set before the action runs, so the action already sees true if it reads
			// the state.
			this.state.setValue(Boolean.TRUE);
		}
		this.action.invoke();
		return Unit.INSTANCE;
	}

}
