package app.tuning;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Kinds 0 and 1 need an ArrayList payload and an a9.c_2 target. Kind 2 needs a String and an
 * a9.a_2, or the casts in invoke fail.
 */
public final class DispatchInvoker implements a9.e_2
{

	public final Serializable payload;
	public final int index;
	public final n8.c_2 target;

	@Override
	public final Object invoke(Object obj , Object obj2)
	{
		h0.p_2 composer;
		int flags;

		switch( this.kind )
		{
			case 0:
				composer = (h0.p_2) obj;
				((Integer) obj2).getClass();
				// Kinds 0 and 1 always use the fixed value 385 and do not derive flags from index.
				flags = h0.d_2.V(385);
				ArrayList alist = (ArrayList) this.payload;
				int in = this.index;
				SetupScreenKt.OptionColumn( alist , in , (a9.c_2) this.target , (h0.p_2) composer , flags);
				break;
			case 1:
				composer = (h0.p_2) obj;
				((Integer) obj2).getClass();
				flags = h0.d_2.V(385);
				ArrayList alist1 = (ArrayList) this.payload;
				int in1 = this.index;
				SetupScreenKt.TwoColumnOptions( alist1 , in1 , (a9.c_2) this.target , (h0.p_2) composer , flags );
				break;
			default:
				composer = (h0.p_2) obj;
				((Integer) obj2).intValue();
				String str = (String) this.payload;
				a9.a_2 alt = (a9.a_2) this.target;
				// Only kind 2 derives flags from index, with the low bit set.
				SetupScreenKt.primaryButton( str , alt , (h0.p_2) composer , h0.d_2.V(this.index | 1));
				break;
		}
		return n8.n_2.a;
	}

	public DispatchInvoker(String str, a9.a_2 alt, int i)
	{
		this.payload = str;
		this.target = alt;
		this.index = i;
		this.kind = 2;
	}

	/**
	 * Must be given kind 0 or 1; i is accepted but not stored.
	 */
	public DispatchInvoker(ArrayList alist , int in , a9.c_2 vCB , int i , int i2) {
		this.kind = i2;
		this.payload = alist;
		this.index = in;
		this.target = vCB;
	}
	public final int kind;
}
