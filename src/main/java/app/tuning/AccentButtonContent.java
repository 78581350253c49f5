/*
 * Stores the title, action, modifier and alpha passed to SetupScreenKt.accentButton as public
 * final fields, and invoke calls accentButton again with them on whatever Composer it receives.
 */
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
public final class AccentButtonContent implements Function2 {
    public final String title;
    public final Function0 action;
    public final Modifier modifier;
    public final float alpha;

    public AccentButtonContent(String title, Function0 action, Modifier modifier, float alpha, int flags) {
        this.title = title;
        this.action = action;
        this.modifier = modifier;
        this.alpha = alpha;
    }

    /**
     * The second argument is never read and the first is cast to Composer, so anything else throws
     * ClassCastException; the trailing 0 goes into accentButton's last int parameter.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int flags = RecomposeScopeImplKt.updateChangedFlags(1);
        SetupScreenKt.accentButton(this.title, this.action, this.modifier, this.alpha, composer, flags, 0);
        return Unit.INSTANCE;
    }
}
