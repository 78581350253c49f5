package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;


/**
 * Replays tagChip with the captured text, background, content colour and action. The
 * constructor's flags are dropped in favour of a fixed value.
 */
public final class TagChipContent implements Function2 {
    public final String text;
    public final long background;
    public final long contentColor;
    public final Function0 action;

    public TagChipContent(String text, long background, long contentColor, Function0 action, int flags) {
        this.text = text;
        this.background = background;
        this.contentColor = contentColor;
        this.action = action;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int flags = RecomposeScopeImplKt.updateChangedFlags(1);
        SetupScreenKt.tagChip(this.text, this.background, this.contentColor, this.action, composer, flags);
        return Unit.INSTANCE;
    }
}
