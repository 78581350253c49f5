/*
 * Drives Play Billing for the Pro upgrade and keeps the result in one PremiumState flow that the
 * UI observes. initialize builds a single client and connects. Once setup succeeds,
 * refreshPurchases and refreshProducts query Play and hand the replies to BillingListener, while
 * new purchases arrive through onPurchasesUpdated. handlePurchases sets unlocked, records the
 * first purchase for usage sync and acknowledges the purchase; startTrial and trialEnd feed trial
 * data from TrialPrefs into the same state. Toasts need the application context that initialize
 * stores, and they are posted to the main thread.
 */
package premium

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.billing.BillingListener
import app.overlay2.ShieldActions
import app.prefs.TrialPrefs
import app.sync.UsageStatsSync
import bridge.AppBridge
import androidx.core.content.edit
import kotlinx.coroutines.launch
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.UnfetchedProduct
import com.norlatro.shadetype.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Pro through Google Play Billing (one-time products "pro_unlock" and "shade_type_discount").
 * Pro is unlocked only by a purchased product that Play hands back; nothing is stored that could
 * unlock it without Play. Also known to the app as billing.Billing.
 */
object PremiumManager : PurchasesUpdatedListener, BillingClientStateListener {
    /** A product Play returned, with the price of its one-time offer. */
    class Product(
        val details: ProductDetails,
        val productId: String?,
        val priceAmount: Long,
        val formattedPrice: String?,
        val offerToken: String?,
    )

    private const val TAG = "PremiumManager"
    /**
     * Both ids are queried for details, and a purchase of either one unlocks Pro in
     * handlePurchases.
     */
    private val PRODUCT_IDS = listOf("pro_unlock", "shade_type_discount")

    /**
     * Gives Java a static field that refers to this object.
     */
    @JvmField val instance: PremiumManager = this
    /**
     * Every update replaces the whole PremiumState through copy, so observers receive a new value
     * rather than a mutated one.
     */
    @JvmField val state: MutableStateFlow<PremiumState> = MutableStateFlow(PremiumState())
    @JvmField val stateFlow: StateFlow<PremiumState> = state.asStateFlow()

    /** Raised when the free trial has just started; MainActivity.purchasePending shows its dialog. */
    @JvmField val trialStartedDialog: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Volatile, so a client set by initialize is visible to other threads. connect,
     * refreshPurchases and refreshProducts return early while it is null.
     */
    @Volatile var billingClient: BillingClient? = null
    val client: BillingClient? get() = billingClient
    var proProduct: Product? = null
    var offerProduct: Product? = null
    /**
     * An alias: reads and writes go to offerProduct.
     */
    var discountProduct: Product?
        get() = offerProduct
        set(value) { offerProduct = value }

    /**
     * Set only by initialize. Until then, every toast helper returns without showing anything.
     */
    private var appContext: Context? = null
    private val main = Handler(Looper.getMainLooper())

    /** Builds the Play Billing client once and connects. */
    fun initialize(context: Context) {
        // A second call does nothing, even with another context, so the first context and listener
        // stay in place.
        if (billingClient != null) return
        val app = context.applicationContext ?: context
        appContext = app
        // Seeds the trial period text and trial end before Play answers, so the UI has trial data
        // even when billing never connects.
        state.value = state.value.copy(trialPeriod = app.getString(R.string.premium_trial_period), trialOffer = trialEnd())
        billingClient = BillingClient.newBuilder(app)
            .setListener(this)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
        connect()
    }

    fun isPremiumUnlocked(): Boolean = state.value.unlocked

    /** Pro by purchase or during the free trial. */
    @JvmStatic fun hasProAccess(): Boolean = isPremiumUnlocked() || TrialPrefs.isTrialRemaining()

    fun isPro(): Boolean = hasProAccess()

    /**
     * Starts the one free trial (TrialPrefs.start) and raises the trial-started dialog. False when
     * the trial was already used or the trial store is not loaded.
     */
    fun startTrial(): Boolean {
        if (!TrialPrefs.start()) return false
        // Now that the trial is running, trialOffer becomes startedAt plus TRIAL_DURATION_MS.
        state.value = state.value.copy(trialOffer = trialEnd())
        trialStartedDialog.value = true
        // A running shield checks the trial now, so its tick is armed for the trial's end.
        AppBridge.service?.let { it.handler.post(ShieldActions(it, 2)) }
        return true
    }

    /**
     * Null once no trial time remains. A trial started at 1,000 ms ends at 1,000 +
     * TRIAL_DURATION_MS.
     */
    private fun trialEnd(): Long? = if (TrialPrefs.isTrialRemaining()) {
        (TrialPrefs.startedAtState.value as Number).toLong() + TrialPrefs.TRIAL_DURATION_MS
    } else null

    fun connect() {
        val c = billingClient ?: return
        // Already connected or connecting clients are left alone. The outcome arrives later in
        // onBillingSetupFinished, and a thrown failure is only logged.
        if (c.isReady) return
        runCatching { c.startConnection(this) }.onFailure { Log.w(TAG, "connect", it) }
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        if (result.responseCode == BillingResponseCode.OK) {
            // Runs only after an OK setup, so the ready checks inside both calls pass.
            refreshPurchases()
            refreshProducts()
        } else {
            state.value = state.value.copy(status = "Play Billing unavailable: ${describe(result)}")
        }
    }

    override fun onBillingServiceDisconnected() {
        // Only the status changes here; unlocked keeps its value, and nothing reconnects until
        // connect is called again.
        state.value = state.value.copy(status = "Play Billing disconnected")
    }

    /** Purchases Play already knows are applied quietly (BillingListener mode 1). */
    fun refreshPurchases() {
        // Does nothing until the client is ready; BillingListener mode 1 applies the reply without
        // a purchase prompt.
        val c = billingClient?.takeIf { it.isReady } ?: return
        c.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
            BillingListener(1)
        )
    }

    fun refreshProducts() {
        val c = billingClient?.takeIf { it.isReady } ?: return
        val products = PRODUCT_IDS.map {
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it)
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        }
        // One request covers both ids, and BillingListener mode 0 handles the product-details
        // reply.
        c.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), BillingListener(0))
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        when (result.responseCode) {
            // A null purchase list is treated as empty.
            BillingResponseCode.OK -> handlePurchases(purchases.orEmpty())
            BillingResponseCode.USER_CANCELED -> Unit
            // Play reports a purchase this state lacks, so purchases are queried again to pick it
            // up.
            BillingResponseCode.ITEM_ALREADY_OWNED -> refreshPurchases()
            else -> fail(R.string.toast_purchases_fail, describe(result))
        }
    }

    /**
     * Unlocks Pro for a purchased Pro product and acknowledges it with Play when not yet done.
     * Once unlocked it stays unlocked for the process; a pending purchase unlocks nothing.
     */
    fun handlePurchases(purchases: List<Purchase>) {
        for (purchase in purchases) {
            if (purchase.products.none { it in PRODUCT_IDS }) continue
            // Only purchases in the PURCHASED state count; pending ones change the status text and
            // nothing else.
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                state.value = state.value.copy(status = "purchase pending")
                continue
            }
            // unlocked is never set back to false in this object, so recordPurchase runs at most
            // once per process from here.
            if (!state.value.unlocked) {
                state.value = state.value.copy(unlocked = true)
                recordPurchase(purchase)
            }
            // Every matching purchased item that is still unacknowledged is acknowledged, even
            // when Pro was already unlocked. Exceptions are swallowed by runCatching.
            if (!purchase.isAcknowledged) {
                val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                billingClient?.let { c -> runCatching { c.acknowledgePurchase(params, BillingListener(1)) } }
            }
        }
    }

    /** Keeps the first purchase time and the paywall it came from for the usage insights, then syncs. */
    private fun recordPurchase(purchase: Purchase) {
        val p = UsageStatsSync.prefs ?: return
        // A stored purchased_at above 0 means the first purchase is already recorded, so later
        // purchases keep the original data.
        if (p.getLong("purchased_at", 0L) > 0L) return
        p.edit {
            // Falls back to the current time when Play reports a purchase time of 0 or less.
            putLong("purchased_at", purchase.purchaseTime.takeIf { it > 0L } ?: System.currentTimeMillis())
            // Copies paywall_last as the source, or "none" when no paywall was recorded.
            putString("purchase_from", p.getString("paywall_last", null) ?: "none")
        }
        UsageStatsSync.scope.launch { UsageStatsSync.sync() }
    }

    /** The product [id] from Play's reply, with its one-time offer price, or null. */
    fun findProductDetails(id: String, products: List<ProductDetails>): Product? {
        // The first match wins; returns null when Play did not return the id.
        val details = products.firstOrNull { it.productId == id } ?: return null
        val offer = details.oneTimePurchaseOfferDetails
        // Prices are in micros, so 1,990,000 stands for 1.99. Without a one-time offer, the price
        // is 0 and the text and token are null.
        return Product(details, details.productId, offer?.priceAmountMicros ?: 0L, offer?.formattedPrice, offer?.offerToken)
    }

    fun explainMissingProduct(id: String, unfetched: List<UnfetchedProduct>): String {
        // Tells an id Play listed as unfetched, shown with its status code, apart from an id
        // absent from that list.
        val miss = unfetched.firstOrNull { it.productId == id } ?: return "$id not returned by Play"
        return "$id not fetched (status ${miss.statusCode})"
    }

    fun describe(result: BillingResult): String = describeResult(result)

    fun describeResult(result: BillingResult): String {
        val name = when (result.responseCode) {
            BillingResponseCode.OK -> "OK"
            BillingResponseCode.USER_CANCELED -> "USER_CANCELED"
            BillingResponseCode.SERVICE_UNAVAILABLE -> "SERVICE_UNAVAILABLE"
            BillingResponseCode.BILLING_UNAVAILABLE -> "BILLING_UNAVAILABLE"
            BillingResponseCode.ITEM_UNAVAILABLE -> "ITEM_UNAVAILABLE"
            BillingResponseCode.DEVELOPER_ERROR -> "DEVELOPER_ERROR"
            BillingResponseCode.ERROR -> "ERROR"
            BillingResponseCode.ITEM_ALREADY_OWNED -> "ITEM_ALREADY_OWNED"
            BillingResponseCode.ITEM_NOT_OWNED -> "ITEM_NOT_OWNED"
            BillingResponseCode.SERVICE_DISCONNECTED -> "SERVICE_DISCONNECTED"
            BillingResponseCode.FEATURE_NOT_SUPPORTED -> "FEATURE_NOT_SUPPORTED"
            BillingResponseCode.NETWORK_ERROR -> "NETWORK_ERROR"
            else -> "code ${result.responseCode}"
        }
        // An unknown code 99 with debug text "x" gives "code 99: x"; with an empty message it
        // gives just "code 99".
        return if (result.debugMessage.isNullOrEmpty()) name else "$name: ${result.debugMessage}"
    }

    fun fail(@StringRes res: Int, detail: String) = toastResourceWithDetail(res, detail)

    fun toastResourceWithDetail(@StringRes res: Int, detail: String) {
        // The detail always goes to the log; the user sees only the resource text.
        Log.w(TAG, detail)
        val ctx = appContext ?: return
        toast(ctx.getString(res))
    }

    fun showToast(@StringRes res: Int) {
        val ctx = appContext ?: return
        toast(ctx.getString(res))
    }

    /**
     * Unlike fail, this puts the message and detail into both the status and the toast.
     */
    fun logAndToast(message: String, detail: String) {
        Log.w(TAG, "$message: $detail")
        state.value = state.value.copy(status = "$message: $detail")
        toast("$message ($detail)")
    }

    private fun toast(text: String) {
        val ctx = appContext ?: return
        // Posting to the main looper lets callers on any thread show a toast.
        main.post { Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show() }
    }
}
