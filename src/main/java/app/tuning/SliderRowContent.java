package app.tuning;

import app.common.UnitValue;
import app.compose.ComposeHelpers;
import app.compose.UiComposer;
import app.functional.Action;
import app.functional.BiFunction;
import app.ui.layout.ViewModifier;

/**
 * Replays textButton with the captured label, action, modifier and value. Bit 0 of changed is
 * forced on, and defaults is passed unchanged.
 */
public final class SliderRowContent implements BiFunction {
    public final String label;
    public final Action action;
    public final ViewModifier modifier;
    public final float value;
    public final int changed;
    public final int defaults;

    public SliderRowContent(String label, Action action, ViewModifier modifier, float value, int changed, int defaults) {
        this.label = label;
        this.action = action;
        this.modifier = modifier;
        this.value = value;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be a non-null Integer. Its value is not used.
        UiComposer composer = (UiComposer) obj;
        ((Integer) obj2).getClass();
        int flags = ComposeHelpers.updateChangedFlags(this.changed | 1);
        SetupScreenKt.textButton(this.label, this.action, this.modifier, this.value, composer, flags, this.defaults);
        return UnitValue.INSTANCE;
    }
}
