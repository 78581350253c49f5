package app.tuning

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily

/** The app's colours by role, all taken from AppTheme (whose field names don't follow their roles). */
object Colors {
    val accent: Color = AppTheme.backgroundColor
    val secondaryAccent: Color = AppTheme.errorColor
    val onAccent: Color = AppTheme.primaryColor
    val background: Color = AppTheme.primaryColor
    val bgLower: Color = AppTheme.primaryColor
    val cardBackground: Color = AppTheme.secondaryColor
    val sheetBackground: Color = AppTheme.secondaryColor
    val border: Color = AppTheme.outlineColor
    val ink: Color = AppTheme.surfaceColor
    val text: Color = AppTheme.surfaceColor
    val textPrimary: Color = AppTheme.surfaceColor
    val primary: Color = AppTheme.surfaceColor
    val surface: Color = AppTheme.surfaceColor
    val labelFont: FontFamily get() = AppTheme.fontFamily
}

/** The accent and divider colours of the drawn settings rows. */
object Palette {
    val accent: Color = AppTheme.backgroundColor
    val divider: Color = AppTheme.outlineColor
}
