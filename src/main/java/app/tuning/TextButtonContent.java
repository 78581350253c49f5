/*
 * Stores the arguments of one textButton call so the call can be replayed against whatever
 * composer invoke receives. The second invoke argument is never read; the flags come from the
 * stored changed value instead.
 */
package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;


/**
 * Replays textButton with the captured label, action, modifier and alpha. Bit 0 of changed is
 * forced on, and defaults is passed unchanged.
 */
public final class TextButtonContent implements Function2 {
    public final String label;
    public final Function0 action;
    public final Modifier modifier;
    public final float alpha;
    /**
     * Both masks come from the original call site. changed feeds the flags, and defaults is
     * forwarded as textButton's last argument.
     */
    public final int changed;
    public final int defaults;

    public TextButtonContent(String label, Function0 action, Modifier modifier, float alpha, int changed, int defaults) {
        this.label = label;
        this.action = action;
        this.modifier = modifier;
        this.alpha = alpha;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // OR-ing in 1 means a stored changed of 0 still yields flags derived from 1, and a stored
        // 4 becomes 5 before the update.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        SetupScreenKt.textButton(this.label, this.action, this.modifier, this.alpha, composer, flags, this.defaults);
        return Unit.INSTANCE;
    }
}
