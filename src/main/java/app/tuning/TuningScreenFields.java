package app.tuning;

import app.common.UnitValue;
import app.compose.ComposeHelpers;
import app.compose.UiComposer;
import app.functional.Action;
import app.functional.BiFunction;
import app.functional.ValueCallback;

/**
 * Captures every TuningScreen argument so the screen can be re-invoked with a new composer. The
 * constructor's flags are dropped, and the call uses a fixed changed value.
 */
public final class TuningScreenFields implements BiFunction {
    public final boolean enabled;
    public final String title;
    public final String subtitle;
    public final int photoCount;
    public final boolean photoMode;
    public final String selectedLabel;
    public final Action onTap;
    public final ValueCallback onTimeZoneMinutes;
    public final Action onOpacityClick;
    public final Action onPhotoClick;
    public final Action onDecoyClick;
    public final Action onPopupsClick;
    public final Action onMotionClick;
    public final Action onSizeClick;
    public final Action onScreenVeilClick;
    public final String footer;
    public final Action onClose;

    /**
     * The handlers are passed on in the same order they are declared. Swapping two Action
     * arguments still compiles but wires the wrong click.
     */
    public TuningScreenFields(boolean enabled, String title, String subtitle, int photoCount, boolean photoMode, String selectedLabel, Action onTap, ValueCallback onTimeZoneMinutes, Action onOpacityClick, Action onPhotoClick, Action onDecoyClick, Action onPopupsClick, Action onMotionClick, Action onSizeClick, Action onScreenVeilClick, String footer, Action onClose, int flags) {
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
        UiComposer composer = (UiComposer) obj;
        ((Integer) obj2).getClass();
        int flags = ComposeHelpers.updateChangedFlags(12582913);
        SetupScreenKt.TuningScreen(this.enabled, this.title, this.subtitle, this.photoCount, this.photoMode, this.selectedLabel, this.onTap, this.onTimeZoneMinutes, this.onOpacityClick, this.onPhotoClick, this.onDecoyClick, this.onPopupsClick, this.onMotionClick, this.onSizeClick, this.onScreenVeilClick, this.footer, this.onClose, composer, flags);
        return UnitValue.INSTANCE;
    }
}
