package premium

/**
 * What the screens show about Pro: [unlocked] only by a purchase Play returned, the prices from
 * Play's product query, and the free trial while it runs ([trialOffer] is its end time).
 */
data class PremiumState(
    val unlocked: Boolean = false,
    val price: String? = null,
    val offerPrice: String? = null,
    val offerPercent: Int = 0,
    val debugUnlocked: Boolean = false,
    val status: String = "",
    val purchasable: Boolean = false,
    val trialOffer: Long? = null,
    val trialPeriod: String = "",
) {
    val isPro: Boolean get() = unlocked
}
