package app.prefs

import android.app.Activity
import android.app.Application
import android.app.LocaleManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LanguageTest {
    @Before
    fun forgetCachedPrefs() {
        prefs = null
    }

    @Test
    fun pickedLanguageIsSavedAndReadBackAfterARestart() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        setLanguage(activity, supportedLanguages.first { it.tag == "pt-BR" })
        val saved = activity.getSharedPreferences("languages", 0)
        assertTrue(saved.getBoolean("picked", false))
        assertEquals("pt-BR", saved.getString("tag", null))
        assertEquals("pt-BR", activity.getSystemService(LocaleManager::class.java)!!.applicationLocales.toLanguageTags())
        prefs = null
        assertEquals("Português", getCurrentLanguage(activity).endonym)
    }
}
