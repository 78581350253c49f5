/*
 * Maps an integer type to one action on MainActivity: opening the store listing, composing a
 * support email, clearing activity state flags, rechecking updates, requesting quick settings
 * tiles, starting a purchase, or picking or removing the custom veil image. Each instance is built
 * with a fixed type and later invoked as a plain () -> Unit callback; ScreenLambda, for example,
 * remembers types 7 to 11 as button handlers. Several types only write a state value on the
 * activity, and whatever observes that value reacts to the change.
 */
package app.overlay2

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import app.prefs.OfferPrefs
import app.prefs.CustomVeilOffReducer
import app.prefs.TileMode
import app.prefs.TuningStore
import app.prefs.VeilImageStore
import app.util.AppUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.norlatro.shadetype.MainActivity
import com.norlatro.shadetype.R
import com.norlatro.shadetype.ScreenVeilTileService
import com.norlatro.shadetype.ShieldTileService
import np.NPFog
import premium.PremiumManager

/**
 * Runs one activity action picked by type. Unknown types set pendingFlag to true; type 4 dismisses
 * the update-ready dialog.
 */
internal class ActivityAction(private val activity: MainActivity, private val type: Int) : () -> Unit {
    override fun invoke() {
        when (type) {
            0 -> with(activity) { AppUtils.openStore(this, "details?id=$packageName", "store/apps/details?id=$packageName") }
            1 -> {
                // The email body puts the device manufacturer, model and Android release below a
                // separator, so each support message arrives with that context.
                val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@mailhost.example")).putExtra(Intent.EXTRA_SUBJECT, activity.getString(NPFog.d(2133738145))).putExtra(Intent.EXTRA_TEXT, "\n\n---\nShadeType 1.0.7 (61)\n${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE}\n")
                // If no app handles the mailto intent, startActivity throws. The failure is
                // caught, and a long toast shows the support address instead.
                runCatching { activity.startActivity(intent) }.onFailure { Toast.makeText(activity, activity.getString(NPFog.d(2133738406), "support@mailhost.example"), Toast.LENGTH_LONG).show() }
            }
            2 -> activity.purchasePending.value = false
            // Any exception from the update check is swallowed, so this action never crashes the
            // activity.
            3 -> activity.updates.let { updates -> runCatching { updates.checker.check() } }
            4 -> activity.updateReady.value = false
            // Types 5 and 10 each ask to add a quick settings tile, passing the tile service
            // class, a label string and the matching TileMode.
            5 -> activity.requestAddTile(ScreenVeilTileService::class.java, activity.getString(NPFog.d(2133738415)), TileMode.Screen)
            6 -> activity.accessibilityPromptShown.value = false
            7 -> {
                // The purchase is reported through PremiumManager.fail and never launched if no
                // billing client is connected or no product details were fetched.
                val client = PremiumManager.billingClient
                if (client == null) {
                    PremiumManager.fail(R.string.toast_purchases_unavailable, "billing client not connected")
                } else {
                    // The offer product is used only while an offer price is known and the offer is active
                    val product = PremiumManager.offerProduct.takeIf { PremiumManager.state.value.offerPrice != null && OfferPrefs.isOfferActive() } ?: PremiumManager.proProduct
                    if (product == null) {
                        PremiumManager.fail(R.string.toast_purchases_unavailable, "pro_unlock was never fetched from Play")
                    } else {
                        val builder = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product.details)
                        // The offer token is set only when the chosen product carries one.
                        product.offerToken?.let { builder.setOfferToken(it) }
                        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(builder.build())).build()
                        // If launchBillingFlow throws, result is null and nothing is reported.
                        // Only a returned response code other than OK shows the start-failure
                        // message with the described result.
                        val result = runCatching { client.launchBillingFlow(activity, params) }.getOrNull()
                        if (result != null && result.responseCode != BillingClient.BillingResponseCode.OK) {
                            PremiumManager.fail(R.string.toast_purchase_start_fail, PremiumManager.describe(result))
                        }
                    }
                }
            }
            // Opens the photo picker limited to images; settingsLauncher's registered callback
            // receives the chosen image.
            8 -> activity.settingsLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly), null)
            9 -> {
                // The file path stays the same, so revision is bumped after the delete and
                // reset to let observers of the version see the change.
                VeilImageStore.customImageFile(activity).delete()
                TuningStore.update(CustomVeilOffReducer(1))
                VeilImageStore.revision.value = VeilImageStore.revision.value + 1
            }
            10 -> activity.requestAddTile(ShieldTileService::class.java, activity.getString(NPFog.d(2133738414)), TileMode.Arm)
            11 -> activity.paywallSource.value = null
            else -> activity.pendingFlag.value = true
        }
    }
}
