/*
 * Feeds Play Billing callbacks into PremiumManager. Purchase query results are passed to
 * handlePurchases. Depending on mode, this happens silently or is followed by a toast describing
 * the outcome. Product detail results are searched for pro_unlock and shade_type_discount, and a
 * discount percent is derived from their micro prices. Both products are then stored on
 * PremiumManager, and their prices, purchasability and a status line are published through
 * PremiumManager.state. The class also acts as a component factory whose create delegates to
 * FirestoreRegistrar.
 */
package app.billing

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.QueryProductDetailsResult
import com.google.firebase.components.ComponentContainer
import com.google.firebase.firestore.FirestoreRegistrar
import com.norlatro.shadetype.R

import com.google.firebase.components.ComponentFactory

import kotlin.math.roundToInt

import premium.PremiumManager

/**
 * mode selects the purchase-query branch: 1 handles purchases without any message, and every other
 * value reports either the failure or the unlock outcome to the user.
 */
class BillingListener(val mode: Int) :
    ComponentFactory<Any?>, PurchasesResponseListener, AcknowledgePurchaseResponseListener, ProductDetailsResponseListener {

    override fun onQueryPurchasesResponse(result: BillingResult, purchases: List<Purchase>) {
        when (mode) {
            // In mode 1 a non-OK result is dropped: no purchases are handled and no message is
            // shown.
            1 -> if (result.responseCode == BillingResponseCode.OK) {
                PremiumManager.handlePurchases(purchases)
            }
            else -> {
                if (result.responseCode != BillingResponseCode.OK) {
                    PremiumManager.toastResourceWithDetail(R.string.toast_purchases_fail, PremiumManager.describeResult(result))
                    return
                }
                // Read before handlePurchases so the outcome can be classified. Still locked
                // afterwards gives the no-purchase toast, and unlocked both before and after gives
                // the already-unlocked toast. Locked before but unlocked after shows no toast
                // here.
                val wasUnlocked = PremiumManager.isPremiumUnlocked()
                PremiumManager.handlePurchases(purchases)
                if (!PremiumManager.isPremiumUnlocked()) {
                    PremiumManager.showToast(R.string.toast_no_purchase)
                } else if (wasUnlocked) {
                    PremiumManager.showToast(R.string.toast_already_unlocked)
                }
            }
        }
    }

    override fun onProductDetailsResponse(result: BillingResult, details: QueryProductDetailsResult) {
        if (result.responseCode != BillingResponseCode.OK) {
            PremiumManager.logAndToast("Product query failed", PremiumManager.describeResult(result))
            return
        }

        val products = details.productDetailsList
        val pro = PremiumManager.findProductDetails("pro_unlock", products)
        // A missing pro_unlock is only reported. The method goes on, stores a null proProduct and
        // publishes purchasable as false.
        if (pro == null) {
            PremiumManager.logAndToast(
                "Play returned no product",
                PremiumManager.explainMissingProduct("pro_unlock", details.unfetchedProductList)
            )
        }
        val discount = PremiumManager.findProductDetails("shade_type_discount", details.productDetailsList)

        // A percent is set only when the two products differ and the discount is positive and
        // cheaper; otherwise 0 hides offerPrice. Example: 5,000,000 full and 3,990,000 discounted
        // micros give 20.2, rounded to 20.
        val discountPercent = if (pro != null && discount != null
            && pro.productId != null && pro.productId != discount.productId
            && discount.priceAmount > 0L
            && discount.priceAmount < pro.priceAmount
        ) {
            val fullMicros = pro.priceAmount
            val discountMicros = discount.priceAmount
            ((fullMicros - discountMicros) * 100.0 / fullMicros).roundToInt()
        } else 0

        PremiumManager.proProduct = pro
        PremiumManager.discountProduct = discount

        // copy keeps every other state field. status is rebuilt only when pro_unlock was found and
        // otherwise keeps its previous text, while price and offerPrice become null when their
        // products are absent.
        PremiumManager.state.value = PremiumManager.state.value.copy(
            price = pro?.formattedPrice,
            offerPrice = discount?.formattedPrice?.takeIf { discountPercent > 0 },
            offerPercent = discountPercent,
            purchasable = pro != null,
            status = when {
                pro != null -> buildString {
                    append("pro_unlock at ${pro.formattedPrice ?: "no price"}")
                    // Whether an offer token exists is only reported here and does not affect
                    // purchasable.
                    append(" · ${if (pro.offerToken != null) "offer ok" else "no offer token"}")
                    append(" · ")
                    append(
                        when {
                            discount == null -> "no shade_type_discount (${PremiumManager.explainMissingProduct("shade_type_discount", details.unfetchedProductList)})"
                            discountPercent > 0 -> "shade_type_discount at ${discount.formattedPrice} (-$discountPercent%)"
                            else -> "shade_type_discount at ${discount.formattedPrice ?: "no price"}, not cheaper"
                        }
                    )
                }
                else -> PremiumManager.state.value.status
            },
        )
    }

    override fun onAcknowledgePurchaseResponse(result: BillingResult) {}

    override fun create(input: ComponentContainer): Any? = FirestoreRegistrar.create(input)
}
