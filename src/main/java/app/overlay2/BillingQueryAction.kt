/*
 * Runs billing and tuning actions by type and returns Any, so the same class can act as a Unit
 * callback or supply a Float. Type 0 queries in-app purchases when the billing client is ready,
 * and BillingListener(4) receives the result. Otherwise it starts a reconnect and shows a
 * connecting toast. Type 1 returns 1f, type 2 applies SettingsAction(1) to TuningStore, and every
 * other type applies SettingsAction(2).
 */
package app.overlay2

import app.billing.BillingListener
import app.tuning.SettingsAction
import app.prefs.TuningStore
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryPurchasesParams
import com.norlatro.shadetype.R
import premium.PremiumManager

internal class BillingQueryAction(private val type: Int) : () -> Any {
    override fun invoke(): Any = when (type) {
        0 -> {
            val client = PremiumManager.billingClient
            if (client != null && client.isReady) {
                client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), BillingListener(4))
            } else {
                PremiumManager.connect()
                PremiumManager.showToast(R.string.toast_play_connecting)
            }
            Unit
        }
        1 -> 1f
        2 -> { TuningStore.update(SettingsAction(1)); Unit }
        else -> { TuningStore.update(SettingsAction(2)); Unit }
    }
}
