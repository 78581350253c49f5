package app.tuning;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import app.prefs.AccentColor;
import app.prefs.FinishStyle;
import app.prefs.PillShape;

/**
 * Holds every argument of overlayCard so the call can be replayed with a fresh composer. changed
 * and changedHigh are separate flag words, and defaults passes through unchanged.
 */
public final class TuningPanelContent implements Function2 {
    public final Function0 action;
    public final Modifier modifier;
    public final float size;
    public final String title;
    public final VeilLook look;
    public final Alignment alignment;
    public final int index;
    public final PillShape pillShape;
    public final FinishStyle finishStyle;
    public final float spacing;
    public final AccentColor accentColor;
    public final Function3 content;
    public final int changed;
    public final int changedHigh;
    public final int defaults;

    public TuningPanelContent(Function0 action, Modifier modifier, float size, String title, VeilLook look, Alignment alignment, int index, PillShape pillShape, FinishStyle finishStyle, float spacing, AccentColor accentColor, Function3 content, int changed, int changedHigh, int defaults) {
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
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // Unlike changed, changedHigh is passed on without bit 0 forced on.
        int flagsHigh = RecomposeScopeImplKt.updateChangedFlags(this.changedHigh);
        SetupScreenKt.overlayCard(this.action, this.modifier, this.size, this.title, this.look, this.alignment, this.index, this.pillShape, this.finishStyle, this.spacing, this.accentColor, this.content, composer, flags, flagsHigh, this.defaults);
        return Unit.INSTANCE;
    }
}
