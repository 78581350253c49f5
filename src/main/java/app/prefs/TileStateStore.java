/*
 * init has to run first. It opens the "tiles" preferences once, loads both flags into their flows
 * and keeps the preferences for setTileAdded. setTileAdded then writes one flag there and pushes
 * the same value to the matching flow.
 */
package app.prefs;

import android.content.ContextWrapper;
import android.content.SharedPreferences;

import kotlin.NoWhenBranchMatchedException;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlow;

/**
 * Whether each tile has been added, loaded once from SharedPreferences, persisted there and
 * exposed as flows. Both flags read false until they are loaded.
 */
public abstract class TileStateStore {
    public static SharedPreferences prefs;
    public static final MutableStateFlow armAddedState = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    public static final MutableStateFlow screenAddedState = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    public static final StateFlow armAddedFlow = FlowKt.asStateFlow(armAddedState);
    public static final StateFlow screenAddedFlow = FlowKt.asStateFlow(screenAddedState);

    public static void init(final ContextWrapper context) {
        // Later calls return at once, so flags already changed through setTileAdded are not
        // overwritten by a reload.
        if (prefs != null) {
            return;
        }
        // The application context keeps the stored preferences independent of the caller's
        // lifetime; mode 0 is MODE_PRIVATE.
        final SharedPreferences tilePrefs = context.getApplicationContext().getSharedPreferences("tiles", 0);
        prefs = tilePrefs;
        final boolean arm = tilePrefs.getBoolean("arm_added", false);
        armAddedState.setValue(Boolean.valueOf(arm));
        final boolean screen = tilePrefs.getBoolean("screen_added", false);
        screenAddedState.setValue(Boolean.valueOf(screen));
    }

    public static void setTileAdded(final TileMode tile, final boolean added) {
        String key;
        // TileMode ordinal 0 maps to "arm_added" and ordinal 1 to "screen_added". Any other
        // ordinal throws before anything is written.
        switch (tile.ordinal()) {
            case 0:
                key = "arm_added";
                break;
            case 1:
                key = "screen_added";
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // Before init the write is skipped, but the flow below is still updated, so the value
        // lasts only for this process. apply writes in the background and reports no failure.
        final SharedPreferences localPrefs = prefs;
        if (localPrefs != null) {
            final SharedPreferences.Editor edit = localPrefs.edit();
            if (edit != null) {
                final SharedPreferences.Editor put = edit.putBoolean(key, added);
                if (put != null) {
                    put.apply();
                }
            }
        }
        // For example, ordinal 1 with added true stores screen_added=true and sets
        // screenAddedState to true, leaving armAddedState unchanged.
        switch (tile.ordinal()) {
            case 0:
                armAddedState.setValue(Boolean.valueOf(added));
                return;
            case 1:
                screenAddedState.setValue(Boolean.valueOf(added));
                return;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
