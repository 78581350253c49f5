package app.prefs

import java.util.concurrent.TimeUnit

/**
 * The discount window: it opens when the 12-hour trial ends and stays open for 24 hours. While it
 * is open, a buy uses the "shade_type_discount" product when Play priced it.
 */
object OfferPrefs {
    @JvmField val OFFER_DURATION_MS: Long = TimeUnit.HOURS.toMillis(24)

    @JvmStatic fun isOfferActive(): Boolean = getRemainingMillis() > 0

    /** Time left in the discount window, 0 before the trial has ended or after the window. */
    @JvmStatic fun getRemainingMillis(): Long {
        val startedAt = (TrialPrefs.startedAtState.value as Number).toLong()
        if (startedAt <= 0) return 0L
        val opensAt = startedAt + TrialPrefs.TRIAL_DURATION_MS
        val now = System.currentTimeMillis()
        if (now < opensAt) return 0L
        return (opensAt + OFFER_DURATION_MS - now).coerceAtLeast(0L)
    }
}
