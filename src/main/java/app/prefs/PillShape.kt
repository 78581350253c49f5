package app.prefs

import androidx.annotation.StringRes
import com.norlatro.shadetype.R

/** Outline of the floating pill: its corner radius in percent of the pill's size, shared by the Look preview and the overlay. */
enum class PillShape(@StringRes val label: Int, @JvmField val cornerPercent: Int) {
    Soft(R.string.shape_soft, 33), Square(R.string.shape_square, 10), Round(R.string.shape_round, 50)
}
