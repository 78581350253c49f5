package app.helpers;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.service.quicksettings.TileService;

import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;

import bridge.AppBridge;
import com.norlatro.shadetype.MainActivity;
import logging.ErrorLogger;

/** Intents into the app, and the "hints" prefs. */
public final class IntentHelpers {
    public static SharedPreferences prefs;

    private IntentHelpers() {}

    /** MainActivity with the paywall source the paywall opens for. */
    public static Intent createUpgradeIntent(Context context, String source) {
        AppBridge.pendingSource = source;
        return new Intent(context, MainActivity.class).putExtra("com.norlatro.shadetype.extra.PAYWALL", source);
    }

    /** Opens the app from a tile and collapses the panel; with a source, on the paywall. */
    public static void openApp(TileService tile, String source) {
        Intent intent = source != null ? createUpgradeIntent(tile, source) : new Intent(tile, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            if (Build.VERSION.SDK_INT >= 34) {
                tile.startActivityAndCollapse(PendingIntent.getActivity(tile, 4, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            } else {
                tile.startActivityAndCollapse(intent);
            }
        } catch (Throwable th) {
            // Without a bound panel (no tile token) the app is started directly.
            ErrorLogger.log(th);
            tile.startActivity(intent);
        }
    }

    /** rememberScrollState(0) in its compiled form. */
    public static ScrollState rememberScroll(Composer composer) {
        return ScrollKt.rememberScrollState(0, composer, 0, 1);
    }
}
