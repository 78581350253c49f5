/*
 * Draws the veil opacity panel: a slider bound to the config's veilOpacity over the range
 * 0.6..1.0, then a caption. Both slider handlers are kept in the composer's remembered slots so
 * recompositions reuse them, and the second is rebuilt only when enabled changes. The caption
 * depends on photoMode and on the config's decoy.
 */
package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.prefs.Decoy;
import app.prefs.PreviewLambda;
import app.prefs.TuningConfig;
import androidx.compose.ui.res.StringResources_androidKt;
import kotlin.ranges.ClosedFloatingPointRange;
import kotlin.ranges.RangesKt;
import com.norlatro.shadetype.R;

public final class OpacityPanelContent implements Function2 {
    public final boolean enabled;
    public final boolean photoMode;
    public final MutableState config;
    public final MutableState plan;
    public final MutableState callback;
    public final MutableState expiresAt;

    public OpacityPanelContent(boolean enabled, boolean photoMode, MutableState config, MutableState plan, MutableState callback, MutableState expiresAt) {
        this.enabled = enabled;
        this.photoMode = photoMode;
        this.config = config;
        this.plan = plan;
        this.callback = callback;
        this.expiresAt = expiresAt;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // When the changed bits equal 2, no input changed; if the composer also allows skipping,
        // the group is skipped and the previous output stays.
        if ((((Integer) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            State config = this.config;
            float opacity = ((TuningConfig) config.getValue()).veilOpacity;
            ClosedFloatingPointRange range = RangesKt.rangeTo(0.6f, 1.0f);
            // Remembered slots are read in call order, so these rememberedValue and changed calls
            // must keep the same order on every composition.
            Object nextSlot = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();
            if (nextSlot == empty) {
                // This handler is created once, on first composition, with no key, so later
                // compositions keep the same one.
                nextSlot = new PreviewLambda(14);
                composer.updateRememberedValue(nextSlot);
            }
            Function1 onChange = (Function1) nextSlot;
            boolean enabled = this.enabled;
            boolean changed = composer.changed(enabled);
            Object nextSlot2 = composer.rememberedValue();
            // Only enabled is a key, so the plan, callback and expiresAt states captured now stay
            // in use until enabled changes.
            if (changed || nextSlot2 == empty) {
                nextSlot2 = new OpacityVeilAction(enabled, this.plan, this.callback, this.expiresAt);
                composer.updateRememberedValue(nextSlot2);
            }
            // Thumb and active track in the accent, the inactive track surface at 14% alpha
            // (tuningSlider: Material's colour parameters are Color, which Java can't pass).
            SetupScreenKt.tuningSlider(opacity, onChange, range, 7, (Function0) nextSlot2, composer, 0);
            // The photo caption is chosen only when photoMode is set and decoy is Decoy.None;
            // photoMode false, or any other decoy, gives the solid caption.
            String caption = StringResources_androidKt.stringResource(this.photoMode && ((TuningConfig) config.getValue()).decoy == Decoy.None ? R.string.tuning_opacity_photo : R.string.tuning_opacity_solid, composer, 0);
            // The caption colour is surface at 62% alpha, in the body style.
            SetupScreenKt.tuningCaption(caption, composer, 0);
        }
        return Unit.INSTANCE;
    }
}
