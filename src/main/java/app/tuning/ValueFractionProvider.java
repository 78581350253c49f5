/*
 * Produces a float from an observed State value each time it is invoked, with the formula chosen
 * by kind. Kind 1 computes a piecewise eased curve inline, kind 2 uses the onboarding
 * fadeProgress, and every other kind uses the setup-screen fadeProgress. The source value must be
 * a Number, or the cast fails.
 */
package app.tuning;

import androidx.compose.animation.core.EasingKt;
import androidx.compose.runtime.State;
import kotlin.jvm.functions.Function0;

public final class ValueFractionProvider implements Function0
{
	public final State source;

	public ValueFractionProvider(State source, int kind) {
		this.kind = kind;
		this.source = source;
	}

	@Override
	public final Object invoke() {
		float progress;
		switch( this.kind )
		{
			case 0:
				return SetupScreenKt.fadeProgress(((Number) this.source.getValue()).floatValue());
			case 1:
				progress = ((Number) this.source.getValue()).floatValue();
				// Kind 1 is 1 below 0.28 and 0 between 0.38 and 0.62. The 0.1-wide windows are
				// rescaled to 0..1 before FastOutSlowInEasing.transform, so progress = 0.33 passes 0.5.
				if (progress < 0.28f) {
					return 1.0f;
				}
				if (progress < 0.38f) {
					// Subtracting from 1 makes this window fall from 1 to 0 instead of rising.
					return ( 1.0f - ( EasingKt.getFastOutSlowInEasing().transform( (progress - 0.28f) / 0.1f )) );
				}
				// The curve climbs from 0 back to 1 across 0.62 to 0.72 and stays at 1 from there;
				// for example, 0.67 maps to transform(0.5).
				return progress < 0.62f ? 0.0f : progress < 0.72f ? ( EasingKt.getFastOutSlowInEasing().transform( (progress - 0.62f) / 0.1f )) : 1.0f;
			case 2:
				progress = ((Number) this.source.getValue()).floatValue();
				return OnboardingScreensKt.fadeProgress( progress);
			case 3:
				return SetupScreenKt.fadeProgress(((Number) this.source.getValue()).floatValue());
			case 4:
				return SetupScreenKt.fadeProgress(((Number) this.source.getValue()).floatValue());
			default:
				return SetupScreenKt.fadeProgress(((Number) this.source.getValue()).floatValue());
		}
	}
	public final int kind;
}
