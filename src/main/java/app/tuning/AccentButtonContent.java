package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;


/**
 * Replays accentButton with the captured arguments. The constructor's flags are not stored, and
 * the call always passes fixed flags.
 */
public final class TitledSliderContent implements Function2 {
    public final String title;
    public final Function0 action;
    public final Modifier modifier;
    public final float value;

    public TitledSliderContent(String title, Function0 action, Modifier modifier, float value, int flags) {
        this.title = title;
        this.action = action;
        this.modifier = modifier;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be a non-null Integer, or this throws. Its value is not used.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int flags = RecomposeScopeImplKt.updateChangedFlags(1);
        SetupScreenKt.accentButton(this.title, this.action, this.modifier, this.value, composer, flags, 0);
        return Unit.INSTANCE;
    }
}
