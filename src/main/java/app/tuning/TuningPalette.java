package app.tuning;

import androidx.compose.ui.graphics.ColorKt;

/** The slider colours of the tuning panels, as packed colours for Java: AppTheme's amber accent and its light ink. */
public final class TuningPalette {
    public static final long background = ColorKt.Color(4292911963L);
    public static final long surface = ColorKt.Color(4293452502L);

    private TuningPalette() {
    }
}
