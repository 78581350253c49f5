package app.prefs

import androidx.annotation.StringRes
import com.norlatro.shadetype.R

/** Accent colour of the pill icon: one table for the Look preview and the overlay. */
enum class AccentColor(@StringRes val label: Int, @JvmField val argb: Int) {
    Amber(R.string.accent_amber, 0xFFE0A35B.toInt()),
    Blue(R.string.accent_blue, 0xFF7FB4E0.toInt()),
    Green(R.string.accent_green, 0xFF8FCB8F.toInt()),
    Pink(R.string.accent_pink, 0xFFE08FB4.toInt()),
}
