package app.tuning

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.googlefonts.Font
import androidx.compose.ui.text.googlefonts.GoogleFont
import androidx.compose.ui.unit.sp

/**
 * Holds the color constants and typography that ThemePreview applies. Everything is computed once
 * when the class loads.
 */
object AppTheme {
   val primaryColor = Color(4278848526L)
   val secondaryColor = Color(4279375386L)
   val tertiaryColor = Color(4280034091L)
   val backgroundColor = Color(4292911963L)
   val surfaceColor = Color(4293452502L)
   val errorColor = Color(4290279982L)
   val outlineColor = Color(870900438)
   val fontFamily: FontFamily
   val typography: Typography

   init {
      // mutedColor is local and is used only by the body, small body and small label styles.
      val mutedColor = Color(2582176470L)
      // A single font provider instance is shared by every font below
      val fontProvider = GoogleFont.Provider()
      val regularWeight = FontWeight.Normal
      val mediumWeight = FontWeight.Medium
      val semiBoldWeight = FontWeight.SemiBold
      val boldWeight = FontWeight.Bold
      // The display family lists four weights including bold. The body family below lists three,
      // with no bold entry.
      val displayFamily = FontFamily(listOf(Font(GoogleFont("Syne"), fontProvider, regularWeight), Font(GoogleFont("Syne"), fontProvider, mediumWeight), Font(GoogleFont("Syne"), fontProvider, semiBoldWeight), Font(GoogleFont("Syne"), fontProvider, boldWeight)))
      // Only the body family is exposed as a field. The display family stays local to this
      // initializer.
      fontFamily = FontFamily(listOf(Font(GoogleFont("IBM Plex Sans"), fontProvider, regularWeight), Font(GoogleFont("IBM Plex Sans"), fontProvider, mediumWeight), Font(GoogleFont("IBM Plex Sans"), fontProvider, semiBoldWeight)))
      // Headline and title use the display family with negative letter spacing. Line height sits
      // slightly above font size, for example 48 to 50.
      val headlineStyle = TextStyle(color = surfaceColor, fontSize = 48.sp, fontWeight = boldWeight, fontFamily = displayFamily, letterSpacing = (-1.2).sp, lineHeight = 50.sp)
      val titleStyle = TextStyle(color = surfaceColor, fontSize = 22.sp, fontWeight = semiBoldWeight, fontFamily = displayFamily, letterSpacing = (-0.3).sp, lineHeight = 26.sp)
      val subtitleStyle = TextStyle(color = surfaceColor, fontSize = 16.sp, fontWeight = mediumWeight, fontFamily = fontFamily, lineHeight = 22.sp)
      val bodyStyle = TextStyle(color = mutedColor, fontSize = 16.sp, fontWeight = regularWeight, fontFamily = fontFamily, lineHeight = 24.sp)
      val smallBodyStyle = TextStyle(color = mutedColor, fontSize = 14.sp, fontWeight = regularWeight, fontFamily = fontFamily, lineHeight = 20.sp)
      // Both label styles leave line height unset and use positive letter spacing instead.
      val labelStyle = TextStyle(color = surfaceColor, fontSize = 13.sp, fontWeight = mediumWeight, fontFamily = fontFamily, letterSpacing = 0.8.sp)
      val smallLabelStyle = TextStyle(color = mutedColor, fontSize = 11.sp, fontWeight = mediumWeight, fontFamily = fontFamily, letterSpacing = 1.4.sp)
      // Argument order decides which slot each of the seven styles fills, so reordering changes
      // the typography mapping.
      typography = Typography(displayLarge = headlineStyle, titleLarge = titleStyle, titleMedium = subtitleStyle, bodyLarge = bodyStyle, bodyMedium = smallBodyStyle, labelLarge = labelStyle, labelSmall = smallLabelStyle)
   }

   /**
    * Wraps content in the app color scheme and typography.
    */
   @JvmStatic
   @Composable
   fun ThemePreview(content: @Composable () -> Unit) {
      // backgroundColor, secondaryColor and surfaceColor each fill more than one slot. The
      // remaining slots take the dark scheme's defaults.
      MaterialTheme(darkColorScheme(primary = backgroundColor, onPrimary = secondaryColor, background = primaryColor, onBackground = surfaceColor, surface = secondaryColor, onSurface = surfaceColor, surfaceTint = backgroundColor), typography = typography, content = content)
   }
}
