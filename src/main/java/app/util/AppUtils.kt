/*
 * Android helpers that Java can call. openStore tries a market: URI first and falls back to the
 * Play web page when no activity handles it. The AppUtils object re-exposes openStore as a static
 * method, alongside rounding and receiver registration.
 */
package app.util

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import androidx.core.content.ContextCompat
import kotlin.math.roundToInt

/** Opens `market://<marketPath>` in the store app, else `https://play.google.com/<webPath>`. */
fun openStore(context: Context, marketPath: String, webPath: String) {
    try {
        // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an activity, such
        // as a service or the application context.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://$marketPath")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: ActivityNotFoundException) {
        // Only ActivityNotFoundException leads here. The web intent is not wrapped, so if nothing
        // handles it either, the exception reaches the caller.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/$webPath")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

object AppUtils {
    @JvmStatic fun openStore(context: Context, marketPath: String, webPath: String) = app.util.openStore(context, marketPath, webPath)

    /**
     * Rounds to the nearest whole number with ties toward positive infinity: 2.5 gives 3 and -2.5
     * gives -2. NaN throws IllegalArgumentException.
     */
    @JvmStatic fun roundToInt(value: Float): Int = value.roundToInt()

    /** Whole numbers without decimals: 80.0 gives "80". */
    @JvmStatic fun formatNumber(value: Float): String = value.roundToInt().toString()

    /** Registers a receiver for system broadcasts, not exported; `permission` may be null. */
    @JvmStatic fun registerReceiverSafe(context: Context, receiver: BroadcastReceiver, filter: IntentFilter, permission: String?) =
        ContextCompat.registerReceiver(context, receiver, filter, permission, null, ContextCompat.RECEIVER_NOT_EXPORTED)
}
