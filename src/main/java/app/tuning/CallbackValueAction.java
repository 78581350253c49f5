package app.tuning;

public final class CallbackValueAction implements a9.a_2
{
	public final int value;

	public final a9.c_2 callback;
	public final int kind;

	@Override
	public final Object invoke()
	{
		Integer nInt;
		a9.c_2 callback;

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
		return n8.n_2.a;
	}

	/**
	 * The first argument is the value and the second the kind.
	 */
	public CallbackValueAction(int i , int currentValue , a9.c_2 function1)
	{
		this.kind = currentValue;
		this.callback = function1;
		this.value = i;
	}

}
