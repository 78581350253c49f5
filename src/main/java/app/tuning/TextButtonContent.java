package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;


/**
 * Replays textButton with the captured label, action, modifier and value. Bit 0 of changed is
 * forced on, and defaults is passed unchanged.
 */
public final class SliderRowContent implements Function2 {
    public final String label;
    public final Function0 action;
    public final Modifier modifier;
    public final float value;
    public final int changed;
    public final int defaults;

    public SliderRowContent(String label, Function0 action, Modifier modifier, float value, int changed, int defaults) {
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
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        SetupScreenKt.textButton(this.label, this.action, this.modifier, this.value, composer, flags, this.defaults);
        return Unit.INSTANCE;
    }
}
