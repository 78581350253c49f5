package logging

import android.content.SharedPreferences
import android.util.Log
import java.time.LocalDate

/** The app's logger, and the "free_screen_veil" prefs of the daily free screen veil. */
object ErrorLogger {
    /** "used_day": epoch day of the last free screen veil. */
    @JvmField var freeScreenVeilPrefs: SharedPreferences? = null

    @JvmStatic fun log(t: Throwable) {
        Log.w("ShadeType", t)
    }

    /** The free screen veil of today is used up. */
    @JvmStatic fun isUsedUp(): Boolean =
        freeScreenVeilPrefs?.getLong("used_day", Long.MIN_VALUE) == LocalDate.now().toEpochDay()
}
