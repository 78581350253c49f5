package app.tuning;

import app.common.UnitValue;
import app.compose.ComposeHelpers;
import app.compose.UiComposer;
import app.functional.Action;
import app.functional.BiFunction;
import app.prefs.AccentColor;
import app.prefs.FinishStyle;
import app.prefs.PillShape;
import app.ui.layout.ViewModifier;

/**
 * Replays DrawProgressDot with the captured arguments. The field named shape holds a FinishStyle,
 * while the PillShape sits in pillShape. Keep them in this order when passing them on.
 */
public final class SettingRowContent implements BiFunction {
    public final Action onClick;
    public final String label;
    public final ViewModifier modifier;
    public final int count;
    public final float size;
    public final PillShape pillShape;
    public final FinishStyle shape;
    public final float spacing;
    public final AccentColor accentColor;
    public final int changed;
    public final int defaults;

    public SettingRowContent(Action onClick, String label, ViewModifier modifier, int count, float size, PillShape pillShape, FinishStyle shape, float spacing, AccentColor accentColor, int changed, int defaults) {
        this.onClick = onClick;
        this.label = label;
        this.modifier = modifier;
        this.count = count;
        this.size = size;
        this.pillShape = pillShape;
        this.shape = shape;
        this.spacing = spacing;
        this.accentColor = accentColor;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be a non-null Integer. Bit 0 of changed is forced on, and
        // defaults is passed unchanged.
        UiComposer composer = (UiComposer) obj;
        ((Integer) obj2).getClass();
        int flags = ComposeHelpers.updateChangedFlags(this.changed | 1);
        SetupScreenKt.DrawProgressDot(this.onClick, this.label, this.modifier, this.count, this.size, this.pillShape, this.shape, this.spacing, this.accentColor, composer, flags, this.defaults);
        return UnitValue.INSTANCE;
    }
}
