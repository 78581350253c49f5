/*
 * Bundles an offer's full price text, an integer percent and left.
 */
package app.tuning

data class Offer(val fullPrice: String, val percent: Int, val left: Long)
