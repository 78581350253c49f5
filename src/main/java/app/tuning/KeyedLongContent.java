package app.tuning;

import app.common.UnitValue;
import app.compose.ComposeHelpers;
import app.compose.UiComposer;
import app.functional.BiFunction;

/**
 * Replays sectionTitle with the captured key and value. The flags argument is ignored, and the
 * call uses a fixed value.
 */
public final class KeyedLongContent implements BiFunction {
    public final String key;
    public final long value;

    public KeyedLongContent(String key, long value, int flags) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be a non-null Integer and is otherwise unused.
        UiComposer composer = (UiComposer) obj;
        ((Integer) obj2).getClass();
        int flags = ComposeHelpers.updateChangedFlags(1);
        SetupScreenKt.sectionTitle(this.key, this.value, composer, flags);
        return UnitValue.INSTANCE;
    }
}
