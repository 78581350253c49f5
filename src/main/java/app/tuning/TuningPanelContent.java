package app.tuning;

import app.common.UnitValue;
import app.compose.ComposeHelpers;
import app.compose.UiComposer;
import app.functional.Action;
import app.functional.BiFunction;
import app.functional.ValueFunction;
import app.prefs.AccentColor;
import app.prefs.FinishStyle;
import app.prefs.PillShape;
import app.ui.layout.ViewAlignment;
import app.ui.layout.ViewModifier;

/**
 * Holds every argument of overlayCard so the call can be replayed with a fresh composer. changed
 * and changedHigh are separate flag words, and defaults passes through unchanged.
 */
public final class TuningPanelContent implements BiFunction {
    public final Action action;
    public final ViewModifier modifier;
    public final float size;
    public final String title;
    public final VeilLook look;
    public final ViewAlignment alignment;
    public final int index;
    public final PillShape pillShape;
    public final FinishStyle finishStyle;
    public final float spacing;
    public final AccentColor accentColor;
    public final ValueFunction content;
    public final int changed;
    public final int changedHigh;
    public final int defaults;

    public TuningPanelContent(Action action, ViewModifier modifier, float size, String title, VeilLook look, ViewAlignment alignment, int index, PillShape pillShape, FinishStyle finishStyle, float spacing, AccentColor accentColor, ValueFunction content, int changed, int changedHigh, int defaults) {
        this.action = action;
        this.modifier = modifier;
        this.size = size;
        this.title = title;
        this.look = look;
        this.alignment = alignment;
        this.index = index;
        this.pillShape = pillShape;
        this.finishStyle = finishStyle;
        this.spacing = spacing;
        this.accentColor = accentColor;
        this.content = content;
        this.changed = changed;
        this.changedHigh = changedHigh;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be a non-null Integer, or this throws. Its value is otherwise
        // ignored.
        UiComposer composer = (UiComposer) obj;
        ((Integer) obj2).getClass();
        int flags = ComposeHelpers.updateChangedFlags(this.changed | 1);
        // Unlike changed, changedHigh is passed on without bit 0 forced on.
        int flagsHigh = ComposeHelpers.updateChangedFlags(this.changedHigh);
        SetupScreenKt.overlayCard(this.action, this.modifier, this.size, this.title, this.look, this.alignment, this.index, this.pillShape, this.finishStyle, this.spacing, this.accentColor, this.content, composer, flags, flagsHigh, this.defaults);
        return UnitValue.INSTANCE;
    }
}
