package app.tuning;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Kinds 0 and 1 need an ArrayList payload and an Function1 target. Kind 2 needs a String and an
 * Function0, or the casts in invoke fail.
 */
public final class DispatchInvoker implements Function2
{

	public final Serializable payload;
	public final int index;
	public final Function target;

	@Override
	public final Object invoke(Object obj , Object obj2)
	{
		Composer composer;
		int flags;

		switch( this.kind )
		{
			case 0:
				composer = (Composer) obj;
				((Integer) obj2).getClass();
				// Kinds 0 and 1 always use the fixed value 385 and do not derive flags from index.
				flags = RecomposeScopeImplKt.updateChangedFlags(385);
				ArrayList alist = (ArrayList) this.payload;
				int in = this.index;
				SetupScreenKt.OptionColumn( alist , in , (Function1) this.target , (Composer) composer , flags);
				break;
			case 1:
				composer = (Composer) obj;
				((Integer) obj2).getClass();
				flags = RecomposeScopeImplKt.updateChangedFlags(385);
				ArrayList alist1 = (ArrayList) this.payload;
				int in1 = this.index;
				SetupScreenKt.TwoColumnOptions( alist1 , in1 , (Function1) this.target , (Composer) composer , flags );
				break;
			default:
				composer = (Composer) obj;
				((Integer) obj2).intValue();
				String str = (String) this.payload;
				Function0 alt = (Function0) this.target;
				// Only kind 2 derives flags from index, with the low bit set.
				SetupScreenKt.primaryButton( str , alt , (Composer) composer , RecomposeScopeImplKt.updateChangedFlags(this.index | 1));
				break;
		}
		return Unit.INSTANCE;
	}

	public DispatchInvoker(String str, Function0 alt, int i)
	{
		this.payload = str;
		this.target = alt;
		this.index = i;
		this.kind = 2;
	}

	/**
	 * Must be given kind 0 or 1; i is accepted but not stored.
	 */
	public DispatchInvoker(ArrayList alist , int in , Function1 vCB , int i , int i2) {
		this.kind = i2;
		this.payload = alist;
		this.index = in;
		this.target = vCB;
	}
	public final int kind;
}
