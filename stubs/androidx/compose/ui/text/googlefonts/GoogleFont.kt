// Stand-in for androidx.compose.ui:ui-text-google-fonts, which the Maven registry here does not
// serve. It holds only what app.tuning.AppTheme calls: a font named after a Google Font is handed
// on to the device font of that name (DeviceFontFamilyName), so Compose uses it when the device
// has it and falls back to its default font otherwise, as the real provider does when it can't
// deliver.
package androidx.compose.ui.text.googlefonts

import androidx.compose.ui.text.font.DeviceFontFamilyName
import androidx.compose.ui.text.font.FontWeight

class GoogleFont(val name: String) {
    /** The downloadable-fonts provider; nothing can be downloaded here. */
    class Provider
}

fun Font(googleFont: GoogleFont, fontProvider: GoogleFont.Provider, weight: FontWeight = FontWeight.W400): androidx.compose.ui.text.font.Font =
    androidx.compose.ui.text.font.Font(DeviceFontFamilyName(googleFont.name), weight)
