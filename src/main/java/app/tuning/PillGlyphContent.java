package app.tuning;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.prefs.AccentColor;
import app.prefs.FinishStyle;
import app.prefs.PillShape;

/**
 * Replays DrawProgressDot with the captured arguments. The field named shape holds a FinishStyle,
 * while the PillShape sits in pillShape. Keep them in this order when passing them on.
 */
public final class SettingRowContent implements Function2 {
    public final Function0 onClick;
    public final String label;
    public final Modifier modifier;
    public final int count;
    public final float size;
    public final PillShape pillShape;
    public final FinishStyle shape;
    public final float spacing;
    public final AccentColor accentColor;
    public final int changed;
    public final int defaults;

    public SettingRowContent(Function0 onClick, String label, Modifier modifier, int count, float size, PillShape pillShape, FinishStyle shape, float spacing, AccentColor accentColor, int changed, int defaults) {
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
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        SetupScreenKt.DrawProgressDot(this.onClick, this.label, this.modifier, this.count, this.size, this.pillShape, this.shape, this.spacing, this.accentColor, composer, flags, this.defaults);
        return Unit.INSTANCE;
    }
}
