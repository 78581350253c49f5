package app.tuning;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConditionalStateAction implements Function0
{

	public final boolean enabled;

	public final Function0 action;

	public final MutableState state;

	public ConditionalStateAction(boolean z, Function0 function0, MutableState mutableState) {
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
		return Unit.INSTANCE;
	}

}
