package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;


/**
 * Replays sectionTitle with the captured key and value. The flags argument is ignored, and the
 * call uses a fixed value.
 */
public final class KeyedLongContent implements Function2 {
    public final String key;
    public final long value;

    public KeyedLongContent(String key, long value, int flags) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be a non-null Integer and is otherwise unused.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int flags = RecomposeScopeImplKt.updateChangedFlags(1);
        SetupScreenKt.sectionTitle(this.key, this.value, composer, flags);
        return Unit.INSTANCE;
    }
}
