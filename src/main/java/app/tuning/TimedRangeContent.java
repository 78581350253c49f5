package app.tuning;

import app.common.UnitValue;
import app.compose.ComposeHelpers;
import app.compose.UiComposer;
import app.functional.Action;
import app.functional.BiFunction;

/**
 * Replays tagChip with the captured label, start, end and action. The constructor's flags are
 * dropped in favour of a fixed value.
 */
public final class TimedRangeContent implements BiFunction {
    public final String label;
    public final long start;
    public final long end;
    public final Action action;

    public TimedRangeContent(String label, long start, long end, Action action, int flags) {
        this.label = label;
        this.start = start;
        this.end = end;
        this.action = action;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be a non-null Integer. Its value is not used.
        UiComposer composer = (UiComposer) obj;
        ((Integer) obj2).getClass();
        int flags = ComposeHelpers.updateChangedFlags(1);
        SetupScreenKt.tagChip(this.label, this.start, this.end, this.action, composer, flags);
        return UnitValue.INSTANCE;
    }
}
