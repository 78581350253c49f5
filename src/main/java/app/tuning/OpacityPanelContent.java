package app.tuning;

import app.common.UnitValue;
import app.compose.ComposeEmpty;
import app.compose.EmptyMarker;
import app.compose.MutableStateValue;
import app.compose.StateValue;
import app.compose.UiComposer;
import app.functional.Action;
import app.functional.BiFunction;
import app.functional.ValueCallback;
import app.prefs.Decoy;
import app.prefs.PreviewLambda;
import app.prefs.TuningConfig;
import app.res.ResourceStrings;
import app.ui.text.TextLook;
import app.ui.theme.PaywallText;
import app.ui.theme.PaywallTypography;
import app.ui.theme.SliderPalette;
import app.ui.theme.SliderStyles;
import app.ui.theme.SliderView;
import app.ui.theme.TypographyLocal;
import app.util.ColorUtils;
import app.util.FloatRange;
import com.norlatro.shadetype.R;

/**
 * Composable body of the opacity panel: a slider over veilOpacity, then a caption chosen by photo
 * mode and decoy.
 */
public final class OpacityPanelContent implements BiFunction {
    public final boolean enabled;
    public final boolean photoMode;
    public final MutableStateValue config;
    public final MutableStateValue plan;
    public final MutableStateValue callback;
    public final MutableStateValue expiresAt;

    public OpacityPanelContent(boolean enabled, boolean photoMode, MutableStateValue config, MutableStateValue plan, MutableStateValue callback, MutableStateValue expiresAt) {
        this.enabled = enabled;
        this.photoMode = photoMode;
        this.config = config;
        this.plan = plan;
        this.callback = callback;
        this.expiresAt = expiresAt;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        UiComposer composer = (UiComposer) obj;
        // When the low two bits equal 2 and the composer is skipping, the whole group is skipped
        // and nothing is read.
        if ((((Integer) obj2).intValue() & 3) == 2 && composer.skipping()) {
            composer.skipToGroupEnd();
        } else {
            StateValue config = this.config;
            float opacity = ((TuningConfig) config.getValue()).veilOpacity;
            // The slider only covers 0.6 to 1.0.
            FloatRange range = new FloatRange(0.6f, 1.0f);
            SliderStyles sliderStyles = SliderStyles.INSTANCE;
            long background = TuningPalette.background;
            long surface = TuningPalette.surface;
            // The inactive track is surface at 14% alpha.
            long inactive = ColorUtils.withAlpha(surface, 0.14f);
            long clear = ColorUtils.clear;
            SliderPalette colors = SliderStyles.colors(background, background, clear, inactive, clear, composer);
            // onChange is created once and cached in the slot. It captures nothing from this
            // instance.
            Object nextSlot = composer.nextSlot();
            EmptyMarker empty = ComposeEmpty.INSTANCE;
            if (nextSlot == empty) {
                nextSlot = new PreviewLambda(14);
                composer.updateSlot(nextSlot);
            }
            ValueCallback onChange = (ValueCallback) nextSlot;
            boolean enabled = this.enabled;
            // The veil action captures enabled, so it is rebuilt when enabled changes. Otherwise
            // the cached one stays, holding the state objects it was built with.
            boolean changed = composer.changed(enabled);
            Object nextSlot2 = composer.nextSlot();
            if (changed || nextSlot2 == empty) {
                nextSlot2 = new OpacityVeilAction(enabled, this.plan, this.callback, this.expiresAt);
                composer.updateSlot(nextSlot2);
            }
            SliderView.slider(opacity, onChange, null, false, range, 7, (Action) nextSlot2, colors, null, composer, 196656, 268);
            // The photo caption is used only when photo mode is on and the decoy is None. Any
            // other decoy falls back to the solid caption.
            String stringResource = ResourceStrings.stringResource(this.photoMode && ((TuningConfig) config.getValue()).decoy == Decoy.None ? R.string.tuning_opacity_photo : R.string.tuning_opacity_solid, composer);
            TextLook textStyle = ((PaywallTypography) composer.consume(TypographyLocal.local)).textStyle;
            // The caption colour is surface at 62% alpha.
            PaywallText.text(stringResource, null, ColorUtils.withAlpha(surface, 0.62f), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, textStyle, composer, 0, 0, 65530);
        }
        return UnitValue.INSTANCE;
    }
}
