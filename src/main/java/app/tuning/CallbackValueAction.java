/*
 * Wraps a fixed int and a one-argument callback into a no-argument action: invoking it boxes the
 * int, passes it to the callback and returns Unit.
 */
package app.tuning;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CallbackValueAction implements Function0
{
	public final int value;

	public final Function1 callback;
	/**
	 * kind only selects a switch branch, and each branch makes the same call, so kind 0 and kind 7
	 * both hand value to callback.
	 */
	public final int kind;

	@Override
	public final Object invoke()
	{
		switch( kind )
		{
			case 0:
				this.callback.invoke( Integer.valueOf(this.value) );
				break;
			case 1:
				this.callback.invoke( Integer.valueOf(this.value) );
				break;
			case 2:
				this.callback.invoke( Integer.valueOf(this.value) );
				break;
			default:
				this.callback.invoke( Integer.valueOf(this.value) );
				break;
		}
		return Unit.INSTANCE;
	}

	public CallbackValueAction(int value , int kind , Function1 callback)
	{
		this.kind = kind;
		this.callback = callback;
		this.value = value;
	}

}
