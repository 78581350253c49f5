/*
 * Adapts three setup-screen composables to Compose's (Composer, changed) callback shape, with kind
 * choosing among them: option column, two-column options, or primary button. Each constructor
 * fixes the kind and the captured arguments. invoke casts the composer, ignores changedArg and
 * computes its own flags before calling the chosen composable.
 */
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
	/**
	 * For kinds 0 and 1 this is forwarded as the selected position; for kind 2 it carries the
	 * changed bits instead.
	 */
	public final int index;
	public final Function target;

	@Override
	public final Object invoke(Object composerArg , Object changedArg)
	{
		Composer composer;
		int flags;

		switch( this.kind )
		{
			case 0:
				composer = (Composer) composerArg;
				// Kinds 0 and 1 pass the same constant through updateChangedFlags, whatever
				// changedArg holds.
				flags = RecomposeScopeImplKt.updateChangedFlags(385);
				ArrayList titles = (ArrayList) this.payload;
				SetupScreenKt.OptionColumn( titles , this.index , (Function1) this.target , composer , flags);
				break;
			case 1:
				composer = (Composer) composerArg;
				flags = RecomposeScopeImplKt.updateChangedFlags(385);
				ArrayList columnTitles = (ArrayList) this.payload;
				SetupScreenKt.TwoColumnOptions( columnTitles , this.index , (Function1) this.target , composer , flags );
				break;
			default:
				composer = (Composer) composerArg;
				String text = (String) this.payload;
				Function0 onClick = (Function0) this.target;
				// index gets its low bit set before updateChangedFlags, so an index of 6 is passed
				// as 7.
				SetupScreenKt.primaryButton( text , onClick , composer , RecomposeScopeImplKt.updateChangedFlags(this.index | 1));
				break;
		}
		return Unit.INSTANCE;
	}

	public DispatchInvoker(String payload, Function0 target, int index)
	{
		this.payload = payload;
		this.target = target;
		this.index = index;
		// This constructor always selects the button branch.
		this.kind = 2;
	}

	/**
	 * Must be given kind 0 or 1; flags is accepted but not stored.
	 */
	public DispatchInvoker(ArrayList payload , int index , Function1 target , int flags , int kind) {
		this.kind = kind;
		this.payload = payload;
		this.index = index;
		this.target = target;
	}
	/**
	 * Set once by a constructor; any value other than 0 or 1 reaches the button branch.
	 */
	public final int kind;
}
