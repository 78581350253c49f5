package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;


/**
 * Replays tagChip with the captured label, start, end and action. The constructor's flags are
 * dropped in favour of a fixed value.
 */
public final class TimedRangeContent implements Function2 {
    public final String label;
    public final long start;
    public final long end;
    public final Function0 action;

    public TimedRangeContent(String label, long start, long end, Function0 action, int flags) {
        this.label = label;
        this.start = start;
        this.end = end;
        this.action = action;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be a non-null Integer. Its value is not used.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int flags = RecomposeScopeImplKt.updateChangedFlags(1);
        SetupScreenKt.tagChip(this.label, this.start, this.end, this.action, composer, flags);
        return Unit.INSTANCE;
    }
}
