package app.tuning;

import app.common.UnitValue;
import app.compose.ComposeHelpers;
import app.compose.UiComposer;
import app.functional.BiFunction;

/**
 * Replays ratingSection with the captured enabled flag. The constructor takes changed before
 * enabled.
 */
public final class HeaderContent implements BiFunction {
    public final boolean enabled;
    public final int changed;

    public HeaderContent(int changed, boolean enabled) {
        this.enabled = enabled;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be a non-null Integer and is otherwise ignored.
        UiComposer composer = (UiComposer) obj;
        ((Integer) obj2).getClass();
        int flags = ComposeHelpers.updateChangedFlags(this.changed | 1);
        SetupScreenKt.ratingSection(this.enabled, composer, flags);
        return UnitValue.INSTANCE;
    }
}
