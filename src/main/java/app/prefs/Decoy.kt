package app.prefs

import android.graphics.drawable.GradientDrawable
import androidx.annotation.StringRes
import com.norlatro.shadetype.R

/**
 * What the veil pretends to be; None shows the plain veil. Each other decoy is drawn as a plain
 * placeholder: one solid shape in its own colour (corner radius as a fraction of its size).
 */
enum class Decoy(@StringRes val label: Int, private val argb: Long, private val corner: Float) {
    None(R.string.decoy_none, 0, 0f),
    Weather(R.string.decoy_weather, 0xFFF4C542, 0.5f),
    Notes(R.string.decoy_notes, 0xFFEFE6C6, 0f),
    Calculator(R.string.decoy_calculator, 0xFF3FA7A0, 0.2f);

    /** The placeholder, [sizePx] square, for the veil in the overlay and in the Look preview; none for None. */
    fun art(sizePx: Int): GradientDrawable? = if (this == None) null else GradientDrawable().apply {
        setColor(argb.toInt())
        cornerRadius = sizePx * corner
        setSize(sizePx, sizePx)
    }
}
