package app.tuning;

import app.common.UnitValue;
import app.compose.ComposeHelpers;
import app.compose.UiComposer;
import app.functional.Action;
import app.functional.BiFunction;
import app.ui.layout.ViewModifier;

/**
 * Replays accentButton with the captured arguments. The constructor's flags are not stored, and
 * the call always passes fixed flags.
 */
public final class TitledSliderContent implements BiFunction {
    public final String title;
    public final Action action;
    public final ViewModifier modifier;
    public final float value;

    public TitledSliderContent(String title, Action action, ViewModifier modifier, float value, int flags) {
        this.title = title;
        this.action = action;
        this.modifier = modifier;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be a non-null Integer, or this throws. Its value is not used.
        UiComposer composer = (UiComposer) obj;
        ((Integer) obj2).getClass();
        int flags = ComposeHelpers.updateChangedFlags(1);
        SetupScreenKt.accentButton(this.title, this.action, this.modifier, this.value, composer, flags);
        return UnitValue.INSTANCE;
    }
}
