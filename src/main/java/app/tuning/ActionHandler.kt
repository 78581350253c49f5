package app.tuning

import android.content.Context
import app.util.openStore

/*
 * What the promo rows do, chosen by [kind]: open a section of the spin page, launch the companion app
 * (or its store page), or open the developer's store page.
 */
internal class ActionHandler(
    private val context: Context,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Kind 0 opens the pro_standing section. The promo rows use kinds 1 to 3, and any kind
            // not listed opens the developer page.
            0 -> { PromoScreens.openSpinPage(context, "pro_standing") }
            1 -> { PromoScreens.openSpinPage(context, "home") }
            2 -> {
                // Open the installed app; otherwise fall back to its store page.
                val pm = context.packageManager
                val launch = "com.examplestudio.aura".let(pm::getLaunchIntentForPackage)
                // A null launch intent or a startActivity that throws both fall through to the
                // store page. Only a successful launch returns early.
                if (launch != null && runCatching { context.startActivity(launch) }.isSuccess) {
                    return
                }
                openStore(
                    context,
                    "details?id=com.examplestudio.aura",
                    "store/apps/details?id=com.examplestudio.aura",
                )
            }
            else -> {
                openStore(context, "dev?id=YOUR_DEVELOPER_ID", "store/apps/dev?id=YOUR_DEVELOPER_ID")
            }
        }
    }
}
