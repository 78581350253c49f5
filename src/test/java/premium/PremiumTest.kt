/*
 * Exercises, under Robolectric, the gate in front of paid settings: the PremiumManager and
 * TrialPrefs singletons, store replies handed straight to BillingListener, the gate functions
 * updateTrialState and handleLicenseResult, the discount window after the trial and the install
 * document UsageStatsSync writes. The singletons keep their state between tests, so reset restores
 * them before each one. Tests move the trial start time by hand instead of waiting for it. The
 * gate functions get three MutableStates and an action that counts its runs in ran, and each test
 * reads those to see which way the gate went.
 */
package premium

import android.app.Application
import android.os.Looper
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.billing.BillingListener
import app.prefs.OfferPrefs
import app.prefs.TrialPrefs
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsResult
import app.sync.UsageStatsSync
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.runBlocking
import java.util.Date
import app.tuning.PlanType
import app.tuning.handleLicenseResult
import app.tuning.updateTrialState
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.norlatro.shadetype.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PremiumTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The gate writes here the plan whose paywall it opens; it stays null when the setting is let
     * through.
     */
    private val plan: MutableState<PlanType?> = mutableStateOf(null)
    private val pending: MutableState<(() -> Unit)?> = mutableStateOf(null)
    private val trial = mutableStateOf(false)
    /**
     * Counts how often the gate ran the action; if ran stays the same, the setting was held back.
     */
    private var ran = 0
    private val action = { ran++; Unit }

    /**
     * Each singleton the tests touch is put back to its default first, since it would otherwise
     * keep the previous test's state; draining the main looper last runs anything initialize
     * posted there before the test body starts.
     */
    @Before
    fun reset() {
        PremiumManager.state.value = PremiumState()
        PremiumManager.billingClient = null
        PremiumManager.trialStartedDialog.value = false
        TrialPrefs.prefs = null
        TrialPrefs.startedAtState.value = 0L
        TrialPrefs.init(app)
        PremiumManager.initialize(app)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * A success reply, as Play Billing gives the listener when a query goes through.
     */
    private fun ok() = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build()

    /**
     * The state argument is the JSON purchaseState: the tests pass 0 for a completed purchase and
     * 4 for a pending one; purchaseTime 1 shows up later as Timestamp(Date(1)).
     */
    private fun purchase(product: String, state: Int) = Purchase(
        """{"orderId":"GPA.1","packageName":"com.norlatro.shadetype","productId":"$product","purchaseTime":1,"purchaseState":$state,"purchaseToken":"tok","acknowledged":false}""",
        "sig"
    )

    /**
     * Starts the trial, which must not have run yet, then moves its start back one millisecond
     * beyond the trial length so the trial counts as used up.
     */
    private fun useUpTrial() {
        assertTrue(TrialPrefs.start())
        TrialPrefs.startedAtState.value = System.currentTimeMillis() - TrialPrefs.TRIAL_DURATION_MS - 1
    }

    @Test
    fun unpaidByDefaultAndLockedFeatureOpensPaywall() {
        // The real Play Billing client cannot reach a store here.
        assertFalse(PremiumManager.billingClient!!.isReady)
        assertFalse(PremiumManager.isPremiumUnlocked())
        assertFalse(PremiumManager.hasProAccess())
        // With the trial spent, the gate cannot start a new one, so asking for the Photo setting
        // must open its paywall and leave the action unrun.
        useUpTrial()
        updateTrialState(plan, pending, trial, PlanType.Photo, action)
        assertEquals(PlanType.Photo, plan.value)
        assertEquals(0, ran)
        assertFalse(trial.value)
        assertFalse(PremiumManager.hasProAccess())
    }

    @Test
    fun purchaseHandedToListenerUnlocksPro() {
        useUpTrial()
        // A bought pro_unlock handed straight to the listener takes the place of a store reply.
        BillingListener(1).onQueryPurchasesResponse(ok(), listOf(purchase("pro_unlock", 0)))
        assertTrue(PremiumManager.isPremiumUnlocked())
        assertTrue(PremiumManager.hasProAccess())
        // An unlocked setting runs at once, with no paywall.
        handleLicenseResult({ error("no paywall expected") }, plan, pending, trial, "schedule", action)
        assertEquals(1, ran)
        // No paywall plan is set when access is already there.
        assertNull(plan.value)
    }

    @Test
    fun usageCountsAndPurchaseLandInTheInstallDocument() {
        val insights = app.getSharedPreferences("insights", 0)
        // Committed rather than applied, so the open count is written before UsageStatsSync reads
        // it.
        insights.edit().clear().putInt("open_count", 3).commit()
        UsageStatsSync.prefs = insights
        UsageStatsSync.recordPaywallView(PlanType.Schedule.name)
        UsageStatsSync.recordVeil()
        BillingListener(1).onQueryPurchasesResponse(ok(), listOf(purchase("pro_unlock", 0)))
        // sync is a suspend function, so runBlocking waits until it has written the document.
        runBlocking { UsageStatsSync.sync() }
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // The stub Firestore completes get() at once, so result can be read without waiting.
        val doc = FirebaseFirestore.getInstance().collection("shadetype_installs").document(uid).get().result
        assertEquals(3L, doc.get("openCount"))
        assertEquals(1L, doc.get("veilCount"))
        assertEquals(true, doc.get("premium"))
        assertEquals(mapOf("Schedule" to 1L), doc.get("paywallViews"))
        // A purchaseTime of 1 ms in the purchase JSON becomes 0 s and 1,000,000 ns.
        assertEquals(Timestamp(Date(1)), doc.get("purchasedAt"))
        // The last paywall viewed before the purchase, Schedule, is expected as its source.
        assertEquals("Schedule", doc.get("purchaseFrom"))
    }

    /**
     * ProductDetails has no public constructor, so the JSON one is opened by reflection;
     * priceAmountMicros is the price in millionths of the currency unit.
     */
    private fun product(id: String, micros: Long, price: String): ProductDetails =
        ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance(
            """{"productId":"$id","type":"inapp","title":"t","name":"n","description":"d","skuDetailsToken":"s",""" +
                """"oneTimePurchaseOfferDetails":{"priceAmountMicros":$micros,"priceCurrencyCode":"EUR","formattedPrice":"$price","offerIdToken":"o"}}"""
        )

    @Test
    fun discountIsOfferedOnlyInTheWindowAfterTheTrial() {
        // 5,000,000 micros is 5.00 EUR for the full unlock, and 3,990,000 is 3.99 EUR for the
        // discount product.
        val reply = QueryProductDetailsResult.create(listOf(product("pro_unlock", 5_000_000, "5 €"), product("shade_type_discount", 3_990_000, "3.99 €")), emptyList())
        BillingListener(0).onProductDetailsResponse(ok(), reply)
        val s = PremiumManager.state.value
        assertEquals("5 €" to "3.99 €", s.price to s.offerPrice)
        // 3.99 / 5 = 0.798, so the saving is 20.2 percent, which is expected as 20.
        assertEquals(20, s.offerPercent)
        assertTrue(s.purchasable)
        // The window is closed before the trial starts and while it runs, open from the moment it
        // ends, and closed again once OFFER_DURATION_MS more have passed; each boundary is crossed
        // by one millisecond.
        assertFalse(OfferPrefs.isOfferActive())
        assertTrue(TrialPrefs.start())
        assertFalse(OfferPrefs.isOfferActive())
        TrialPrefs.startedAtState.value = System.currentTimeMillis() - TrialPrefs.TRIAL_DURATION_MS - 1
        assertTrue(OfferPrefs.isOfferActive())
        TrialPrefs.startedAtState.value = System.currentTimeMillis() - TrialPrefs.TRIAL_DURATION_MS - OfferPrefs.OFFER_DURATION_MS - 1
        assertFalse(OfferPrefs.isOfferActive())
    }

    @Test
    fun pendingOrForeignPurchaseUnlocksNothing() {
        // A pending pro_unlock and a bought item with another product id: neither may unlock
        // anything.
        BillingListener(4).onQueryPurchasesResponse(ok(), listOf(purchase("pro_unlock", 4), purchase("other_app_item", 0)))
        // Drained so that any toast posted to the main looper has appeared before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(PremiumManager.isPremiumUnlocked())
        assertEquals(app.getString(R.string.toast_no_purchase), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun trialStartsOnceLastsTwelveHoursThenLocks() {
        // With no trial started yet, the gate starts one and runs the action instead of opening a
        // paywall.
        handleLicenseResult({ error("no paywall expected") }, plan, pending, trial, "boot", action)
        assertEquals(1, ran)
        // One trial-started dialog: the gate's, not also the activity's.
        assertTrue(trial.value)
        assertFalse(PremiumManager.trialStartedDialog.value)
        assertTrue(PremiumManager.hasProAccess())
        assertFalse(PremiumManager.isPremiumUnlocked())
        val started = (TrialPrefs.startedAtState.value as Number).toLong()
        // The trial offer deadline is the start time plus TRIAL_DURATION_MS.
        assertEquals(started + TrialPrefs.TRIAL_DURATION_MS, PremiumManager.state.value.trialOffer)

        // During the trial the gate lets settings through without starting it again.
        PremiumManager.trialStartedDialog.value = false
        // The dialog flag was cleared just before, so if the gate started the trial again here,
        // the flag would show it.
        updateTrialState(plan, pending, trial, PlanType.Motion, action)
        assertEquals(2, ran)
        assertFalse(PremiumManager.trialStartedDialog.value)

        // Twelve hours and a millisecond after the start it is over, and it never starts again.
        TrialPrefs.startedAtState.value = System.currentTimeMillis() - TrialPrefs.TRIAL_DURATION_MS - 1
        // Moving the start one millisecond past the trial length ends pro access.
        assertFalse(PremiumManager.hasProAccess())
        var reason: String? = null
        // The paywall callback receives the setting name, here boot, the plan becomes Boot, and
        // ran stays at 2.
        handleLicenseResult({ reason = it }, plan, pending, trial, "boot", action)
        assertEquals(2, ran)
        assertEquals(PlanType.Boot, plan.value)
        assertEquals("boot", reason)
        assertFalse(PremiumManager.trialStartedDialog.value)
    }
}
