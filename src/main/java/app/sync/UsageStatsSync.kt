/*
 * Keeps usage counters in SharedPreferences and merges them into a Firestore document keyed by the
 * Firebase uid. recordVeil and recordPaywallView update counters, then launch sync on the IO
 * scope. recordVeil launches it only when the last successful upload is over six hours old. Every
 * entry point returns early while prefs is null, so it must be set first.
 */
package app.sync

import android.content.SharedPreferences
import androidx.core.content.edit
import app.prefs.SummaryStore
import app.prefs.TrialPrefs
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.tasks.await
import premium.PremiumManager
import java.util.Date
import java.util.concurrent.TimeUnit

object UsageStatsSync {
    @JvmField @Volatile var prefs: SharedPreferences? = null
    /**
     * SupervisorJob keeps one failed sync from cancelling the scope for later launches.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Held for all of sync, so overlapping launches upload one after another.
     */
    private val syncInFlight = Mutex()

    private val CACHE_TTL_MILLIS = TimeUnit.HOURS.toMillis(6)
    fun recordVeil() {
        val usagePrefs = prefs ?: return
        usagePrefs.edit {
            putInt("veil_count", usagePrefs.getInt("veil_count", 0) + 1)
        }
        // A missing synced_at reads as 0, so the first veil always syncs. After a success, further
        // veils are only counted locally for six hours.
        if (System.currentTimeMillis() - usagePrefs.getLong("synced_at", 0L) > CACHE_TTL_MILLIS) {
            scope.launch { sync() }
        }
    }
    fun recordPaywallView(reason: String) {
        val usagePrefs = prefs ?: return
        // The set records which per-reason counters exist so that sync can find them. A repeated
        // reason leaves it unchanged.
        val reasons = (usagePrefs.getStringSet("paywall_names", emptySet()) ?: emptySet()) + reason
        usagePrefs.edit {
            putStringSet("paywall_names", reasons)
            putInt("paywall_count_$reason", usagePrefs.getInt("paywall_count_$reason", 0) + 1)
            putString("paywall_last", reason)
        }
        // Each paywall view syncs at once, without the six-hour wait.
        scope.launch { sync() }
    }

    /** Uploads the locally collected usage counters under the user's uid and records when that succeeded. */
    suspend fun sync() {
        val usagePrefs = prefs ?: return
        syncInFlight.withLock {
            // With no uid nothing is sent and synced_at stays the same, so a later trigger
            // retries.
            val uid = fetchUserId() ?: return@withLock
            val first = usagePrefs.getLong("first_open_at", System.currentTimeMillis())
            // Example: names {"a","b"} with counts 2 and 0 become {"a":2,"b":0} as Longs.
            val paywallViews = (usagePrefs.getStringSet("paywall_names", emptySet()) ?: emptySet())
                .associateWith { usagePrefs.getInt("paywall_count_$it", 0).toLong() }
            val data = buildMap<String, Any> {
                put("firstOpenAt", Timestamp(Date(first)))
                put("lastOpenAt", Timestamp(Date(usagePrefs.getLong("last_open_at", first))))
                put("openCount", usagePrefs.getInt("open_count", 0).toLong())
                put("veilCount", usagePrefs.getInt("veil_count", 0).toLong())
                put("premium", PremiumManager.isPremiumUnlocked())
                put("versionName", "1.0.7")
                put("versionCode", 61L)
                // The Firestore server fills this in, so the device clock does not matter.
                put("syncedAt", FieldValue.serverTimestamp())
                // Zero means unset, so the field is left out rather than sent as the epoch. The start
                // is the one TrialPrefs keeps ("trial"/started_at).
                (TrialPrefs.startedAtState.value as Long).takeIf { it > 0 }
                    ?.let { put("trialStartedAt", Timestamp(Date(it))) }
                paywallViews.takeIf { it.isNotEmpty() }
                    ?.let { put("paywallViews", it) }
                // A purchase is reported only when purchased_at is positive.
                usagePrefs.getLong("purchased_at", 0L).takeIf { it > 0 }?.let {
                    put("purchasedAt", Timestamp(Date(it)))
                    put("purchaseFrom", usagePrefs.getString("purchase_from", "none") ?: "none")
                }
            }
            // Merge keeps fields this map leaves out. Errors are swallowed, and only a success
            // moves synced_at forward.
            runCatching {
                FirebaseFirestore.getInstance().collection("shadetype_installs")
                    .document(uid)
                    .set(data, SetOptions.merge())
                    .await()
            }.onSuccess {
                usagePrefs.edit { putLong("synced_at", System.currentTimeMillis()) }
            }
        }
    }

    /** Publishes the trial report counts as they are stored now. */
    fun refreshSummary() {
        // Does nothing until SummaryStore.prefs is set.
        SummaryStore.prefs?.let { SummaryStore.load(it) }
    }

    private suspend fun fetchUserId(): String? {
        val auth = FirebaseAuth.getInstance()
        // Reuses the signed-in user. Otherwise it signs in anonymously and yields null if that
        // fails.
        auth.currentUser?.uid?.let { return it }
        return runCatching {
            auth.signInAnonymously().await().user?.uid
        }.getOrNull()
    }
}
