package app.prefs

import androidx.annotation.StringRes
import com.norlatro.shadetype.R

/** How the pill is tinted: filled with the accent, or only outlined in it. */
enum class FinishStyle(@StringRes val label: Int) { Fill(R.string.finish_fill), Outline(R.string.finish_outline) }
