package app.tuning;

import androidx.compose.animation.core.EasingKt;
import androidx.compose.runtime.State;
import kotlin.jvm.functions.Function0;

public final class ValueFractionProvider implements Function0
{
	public final State source;

	public ValueFractionProvider(State state, int i) {
		this.kind = i;
		this.source = state;
	}

	@Override
	public final Object invoke() {
		float f;
		switch( this.kind )
		{
			case 0:
				f = SetupScreenKt.fadeProgress(((Number) this.source.getValue()).floatValue());
				return f;
			case 1:
				f = ((Number) this.source.getValue()).floatValue();
				// Kind 1 is 1 below 0.28 and 0 between 0.38 and 0.62. The 0.1-wide windows are
				// rescaled to 0..1 before FastOutSlowInEasing.transform, so f = 0.33 passes 0.5.
				if (f < 0.28f) {
					return 1.0f;
				}
				if (f < 0.38f) {
					return ( 1.0f - ( (float) EasingKt.getFastOutSlowInEasing().transform( (f - 0.28f) / 0.1f )) );
				}
				return f < 0.62f ? 0.0f : f < 0.72f ? ( (float) EasingKt.getFastOutSlowInEasing().transform( (f - 0.62f) / 0.1f )) : 1.0f;
			// Only kind 2 uses the OnboardingScreensKt fadeProgress; kinds 0, 3, 4 and any other
			// use SetupScreenKt's.
			case 2:
				f = ((Number) this.source.getValue()).floatValue();
				return OnboardingScreensKt.fadeProgress( (float)f);
			case 3:
				f = SetupScreenKt.fadeProgress(((Number) this.source.getValue()).floatValue());
				return f;
			case 4:
				f = SetupScreenKt.fadeProgress(((Number) this.source.getValue()).floatValue());
				return f;
			default:
				f = SetupScreenKt.fadeProgress(((Number) this.source.getValue()).floatValue());
				return f;
		}
	}
	public final int kind;
}
