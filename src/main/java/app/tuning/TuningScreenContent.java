package app.tuning;

import app.common.UnitValue;
import app.compose.ComposableLambdas;
import app.compose.ComposeEmpty;
import app.compose.ComposeHelpers;
import app.compose.MutableStateValue;
import app.compose.StateValue;
import app.compose.UiComposer;
import app.functional.Action;
import app.functional.BiFunction;
import app.overlay2.StateClickLambda;
import app.prefs.Summary;
import app.prefs.TuningConfig;
import app.res.ResourceStrings;
import app.ui.lambda.OpacityLambda;
import app.util.DpUtils;
import com.norlatro.shadetype.R;

/**
 * One class serving two composable bodies, chosen by kind. Kind 0 shows the bottom sheet dialog
 * for a summary. Kind 1 lays out the screen-veil settings section. The fields are typed Object so
 * both shapes fit, and invoke casts them back per kind.
 */
public final class TuningScreenContent implements BiFunction {
    public final int kind;
    public final Action action;
    public final Object target;
    public final Object detail;
    public final Object extra;

    /**
     * Kind 1. In invoke, config, appsDialog and tileAdded are read as state.
     */
    public TuningScreenContent(Action action, MutableStateValue config, MutableStateValue appsDialog, MutableStateValue tileAdded) {
        kind = 1;
        this.action = action;
        this.target = config;
        this.detail = appsDialog;
        this.extra = tileAdded;
    }

    /**
     * Kind 0. The flags argument is not stored, and the call passes a fixed changed value instead.
     */
    public TuningScreenContent(Summary summary, String title, Action action, Action onDismiss, int flags) {
        kind = 0;
        this.target = summary;
        this.detail = title;
        this.action = action;
        this.extra = onDismiss;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0: {
                Summary summary = (Summary) this.target;
                String title = (String) this.detail;
                Action onDismiss = (Action) this.extra;
                // The second argument must be a non-null Integer, or the cast or getClass throws.
                // Its value is otherwise ignored.
                UiComposer composer = (UiComposer) obj;
                ((Integer) obj2).getClass();
                int changed = ComposeHelpers.updateChangedFlags(3073);
                SetupScreenKt.BottomSheetDialog(summary, title, action, onDismiss, composer, changed);
                return UnitValue.INSTANCE;
            }
            default: {
                StateValue config = (StateValue) this.target;
                MutableStateValue appsDialog = (MutableStateValue) this.detail;
                StateValue tileAdded = (StateValue) this.extra;
                UiComposer composer = (UiComposer) obj;
                // When the low two bits equal 2 and the composer is skipping, nothing this group
                // reads has changed, so the whole group is skipped.
                if ((((Integer) obj2).intValue() & 3) == 2 && composer.skipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Shows opacity as a percentage. For example, 0.4 becomes formatNumber(40.0)
                    // followed by "%".
                    SetupScreenKt.showTitledSection(ResourceStrings.stringResource(R.string.screen_opacity, composer), DpUtils.formatNumber(((TuningConfig) config.getValue()).screenVeilOpacity * 100) + "%", false, false, null, ComposableLambdas.composableLambda(-951657846, new OpacityLambda(config, 5), composer), composer, 196608, 28);
                    SetupScreenKt.divider(0, composer);
                    String stringResource = ResourceStrings.stringResource(R.string.tuning_screen_apps, composer);
                    String appsSummary = SetupScreenKt.appsSummary(((TuningConfig) config.getValue()).screenApps, R.string.tuning_screen_apps_empty, composer);
                    // The click lambda is built once and kept in the composer slot, so
                    // recompositions reuse the same instance. It captures appsDialog, which is
                    // fixed for this object.
                    Object nextSlot = composer.nextSlot();
                    if (nextSlot == ComposeEmpty.INSTANCE) {
                        nextSlot = new StateClickLambda(appsDialog, 14);
                        composer.updateSlot(nextSlot);
                    }
                    SetupScreenKt.ActionSettingItem(stringResource, appsSummary, false, null, (Action) nextSlot, composer, 24576, 12);
                    SetupScreenKt.divider(0, composer);
                    // The trailing label follows tileAdded: the added text when true, the add
                    // prompt otherwise. Tapping runs action in both cases.
                    SetupScreenKt.ActionSettingItem(ResourceStrings.stringResource(R.string.tuning_screen_veil, composer), ResourceStrings.stringResource(R.string.tuning_screen_veil_detail, composer), false, ResourceStrings.stringResource(((Boolean) tileAdded.getValue()).booleanValue() ? R.string.tuning_tile_added : R.string.tuning_add_tile, composer), action, composer, 0, 4);
                }
                return UnitValue.INSTANCE;
            }
        }
    }
}
