package app.tuning;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;


/**
 * Replays sectionTitle with the captured text and color. The flags argument is ignored, and the
 * call uses a fixed value.
 */
public final class SectionTitleContent implements Function2 {
    public final String text;
    public final long color;

    public SectionTitleContent(String text, long color, int flags) {
        this.text = text;
        this.color = color;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int flags = RecomposeScopeImplKt.updateChangedFlags(1);
        SetupScreenKt.sectionTitle(this.text, this.color, composer, flags);
        return Unit.INSTANCE;
    }
}
