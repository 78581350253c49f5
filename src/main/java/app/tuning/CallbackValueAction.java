package app.tuning;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CallbackValueAction implements Function0
{
	public final int value;

	public final Function1 callback;
	public final int kind;

	@Override
	public final Object invoke()
	{
		Integer nInt;
		Function1 callback;

		// Every kind does the same thing: sends value, boxed, to the callback.
		switch( kind )
		{
			case 0:
				nInt = Integer.valueOf(this.value);
				callback = this.callback;
				callback.invoke( nInt );
				break;
			case 1:
				nInt = Integer.valueOf(this.value);
				callback = this.callback;
				callback.invoke( nInt );
				break;
			case 2:
				nInt = Integer.valueOf(this.value);
				callback = this.callback;
				callback.invoke( nInt );
				break;
			default:
				nInt = Integer.valueOf(this.value);
				callback = this.callback;
				callback.invoke( nInt );
				break;
		}
		return Unit.INSTANCE;
	}

	/**
	 * The first argument is the value and the second the kind.
	 */
	public CallbackValueAction(int i , int currentValue , Function1 function1)
	{
		this.kind = currentValue;
		this.callback = function1;
		this.value = i;
	}

}
