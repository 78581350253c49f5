/*
 * Renders one of two pieces of the setup screen, picked by the constructor. Kind 0 shows a
 * ReceiptDialog. Kind 1 shows the screen veil section: an opacity row, an apps row and a tile row,
 * separated by dividers. The untyped target, detail and extra fields carry each kind's values and
 * are cast back in invoke, so they must hold the types the matching constructor stores.
 */
package app.tuning;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.overlay2.StateClickLambda;
import app.prefs.Summary;
import app.prefs.TuningConfig;
import androidx.compose.ui.res.StringResources_androidKt;
import app.ui.lambda.OpacityLambda;
import app.util.AppUtils;
import com.norlatro.shadetype.R;

public final class TuningScreenContent implements Function2 {
    public final int kind;
    public final Function0 action;
    /**
     * Kind 0 stores the Summary, the title and the dismiss handler in these three fields; kind 1
     * stores the config state, the apps dialog state and the tile state.
     */
    public final Object target;
    public final Object detail;
    public final Object extra;
    /** Kind 1: the opacity is Pro (dimmed, marked); a touch on it runs onLocked (the gate). */
    public final boolean locked;
    /**
     * Null in kind 0, which never reads it.
     */
    public final Function0 onLocked;

    public TuningScreenContent(Function0 action, State config, MutableState appsDialog, State tileAdded, boolean locked, Function0 onLocked) {
        kind = 1;
        this.locked = locked;
        this.onLocked = onLocked;
        this.action = action;
        this.target = config;
        this.detail = appsDialog;
        this.extra = tileAdded;
    }

    /**
     * The flags argument is dropped; kind 0 uses the fixed value 3073, which has bits 0, 10 and 11
     * set.
     */
    public TuningScreenContent(Summary summary, String title, Function0 action, Function0 onDismiss, int flags) {
        kind = 0;
        this.locked = false;
        this.onLocked = null;
        this.target = summary;
        this.detail = title;
        this.action = action;
        this.extra = onDismiss;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0: {
                Summary summary = (Summary) this.target;
                String title = (String) this.detail;
                Function0 onDismiss = (Function0) this.extra;
                Composer composer = (Composer) composerArg;
                int changed = RecomposeScopeImplKt.updateChangedFlags(3073);
                SetupScreenKt.ReceiptDialog(summary, title, action, onDismiss, composer, changed);
                return Unit.INSTANCE;
            }
            default: {
                State config = (State) this.target;
                MutableState appsDialog = (MutableState) this.detail;
                State tileAdded = (State) this.extra;
                Composer composer = (Composer) composerArg;
                // Skips the whole section when nothing changed and the composer allows skipping.
                if ((((Integer) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The value text is the screen veil opacity times 100, formatted and followed
                    // by a percent sign, so 0.5 gives the formatted 50 and then %. locked is
                    // passed for two parameters at once.
                    SetupScreenKt.showTitledSection(StringResources_androidKt.stringResource(R.string.screen_opacity, composer, 0), AppUtils.formatNumber(((TuningConfig) config.getValue()).screenVeilOpacity * 100) + "%", locked, locked, onLocked, (Function2) ComposableLambdaKt.rememberComposableLambda(-951657846, true, new OpacityLambda(config, 5), composer, 54), composer, 196608, 0);
                    SetupScreenKt.divider(composer, 0);
                    String appsTitle = StringResources_androidKt.stringResource(R.string.tuning_screen_apps, composer, 0);
                    String appsSummary = SetupScreenKt.appsSummary(((TuningConfig) config.getValue()).screenVeilApps, R.string.tuning_screen_apps_empty, composer, 0);
                    // Created once, with no key, so later compositions keep the appsDialog
                    // captured on first composition.
                    Object nextSlot = composer.rememberedValue();
                    if (nextSlot == Composer.Companion.getEmpty()) {
                        nextSlot = new StateClickLambda(appsDialog, 14);
                        composer.updateRememberedValue(nextSlot);
                    }
                    SetupScreenKt.ActionSettingItem(appsTitle, appsSummary, false, null, (Function0) nextSlot, composer, 24576, 12);
                    SetupScreenKt.divider(composer, 0);
                    // The button text reads tuning_tile_added while tileAdded holds true and
                    // tuning_add_tile otherwise. The stored action is this row's click handler,
                    // and a null tileAdded value throws.
                    SetupScreenKt.ActionSettingItem(StringResources_androidKt.stringResource(R.string.tuning_screen_veil, composer, 0), StringResources_androidKt.stringResource(R.string.tuning_screen_veil_detail, composer, 0), false, StringResources_androidKt.stringResource(((Boolean) tileAdded.getValue()).booleanValue() ? R.string.tuning_tile_added : R.string.tuning_add_tile, composer, 0), action, composer, 0, 4);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
