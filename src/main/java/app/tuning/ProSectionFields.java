package app.tuning;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;


/**
 * Captures every TuningScreen argument so the screen can be re-invoked with a new composer. The
 * constructor's flags are dropped, and the call uses a fixed changed value.
 */
public final class TuningScreenFields implements Function2 {
    public final boolean enabled;
    public final String title;
    public final String subtitle;
    public final int photoCount;
    public final boolean photoMode;
    public final String selectedLabel;
    public final Function0 onTap;
    public final Function1 onTimeZoneMinutes;
    public final Function0 onOpacityClick;
    public final Function0 onPhotoClick;
    public final Function0 onDecoyClick;
    public final Function0 onPopupsClick;
    public final Function0 onMotionClick;
    public final Function0 onSizeClick;
    public final Function0 onScreenVeilClick;
    public final String footer;
    public final Function0 onClose;

    /**
     * The handlers are passed on in the same order they are declared. Swapping two Function0
     * arguments still compiles but wires the wrong click.
     */
    public TuningScreenFields(boolean enabled, String title, String subtitle, int photoCount, boolean photoMode, String selectedLabel, Function0 onTap, Function1 onTimeZoneMinutes, Function0 onOpacityClick, Function0 onPhotoClick, Function0 onDecoyClick, Function0 onPopupsClick, Function0 onMotionClick, Function0 onSizeClick, Function0 onScreenVeilClick, String footer, Function0 onClose, int flags) {
        this.enabled = enabled;
        this.title = title;
        this.subtitle = subtitle;
        this.photoCount = photoCount;
        this.photoMode = photoMode;
        this.selectedLabel = selectedLabel;
        this.onTap = onTap;
        this.onTimeZoneMinutes = onTimeZoneMinutes;
        this.onOpacityClick = onOpacityClick;
        this.onPhotoClick = onPhotoClick;
        this.onDecoyClick = onDecoyClick;
        this.onPopupsClick = onPopupsClick;
        this.onMotionClick = onMotionClick;
        this.onSizeClick = onSizeClick;
        this.onScreenVeilClick = onScreenVeilClick;
        this.footer = footer;
        this.onClose = onClose;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be a non-null Integer. Its value is not used.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int flags = RecomposeScopeImplKt.updateChangedFlags(12582913);
        SetupScreenKt.TuningScreen(this.enabled, this.title, this.subtitle, this.photoCount, this.photoMode, this.selectedLabel, this.onTap, this.onTimeZoneMinutes, this.onOpacityClick, this.onPhotoClick, this.onDecoyClick, this.onPopupsClick, this.onMotionClick, this.onSizeClick, this.onScreenVeilClick, this.footer, this.onClose, composer, flags);
        return Unit.INSTANCE;
    }
}
