/*
 * Renders a tuning slider for the screen-veil opacity. invoke reads the current TuningConfig from
 * the held State and passes its screenVeilOpacity to tuningSlider. Each slider change is pushed
 * into TuningStore through a StyleTransformer built with 6 and the new value.
 */
package app.ui.lambda;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import app.prefs.TuningConfig;
import app.prefs.TuningStore;
import app.tuning.SetupScreenKt;
import app.tuning.StyleTransformer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;

/**
 * Body of the screen-veil opacity section (kind 5): a slider over screenVeilOpacity from 0 to 1
 * in tenths; each move stores the value as set by the user.
 */
public final class OpacityLambda implements Function2 {
    public final State config;
    public final int kind;

    public OpacityLambda(State config, int kind) {
        this.config = config;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // When the low two bits equal 2, no argument changed; if the composer can also skip, the
        // whole group is skipped and the slider is not rebuilt.
        if ((((Integer) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        // Reading the State here ties this body to it, so a new config value makes it recompose
        // with the updated opacity.
        float opacity = ((TuningConfig) this.config.getValue()).screenVeilOpacity;
        Function1 onChange = value -> {
            TuningStore.INSTANCE.update(new StyleTransformer(6, (Float) value));
            return Unit.INSTANCE;
        };
        SetupScreenKt.tuningSlider(opacity, onChange, RangesKt.rangeTo(0f, 1f), 9, null, composer, 0);
        return Unit.INSTANCE;
    }
}
