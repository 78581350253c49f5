/*
 * Checks that setLanguage saves the pick in the "languages" preferences and as the platform
 * per-app locale. It also checks that a fresh app start puts it into the default locale and the
 * resources configuration. A second case shows that while no language has been picked, onCreate
 * clears a per-app locale left in LocaleManager.
 */
package app.prefs

import android.app.Activity
import android.app.Application
import android.app.LocaleManager
import android.content.Context
import android.content.ContextWrapper
import android.os.LocaleList
import com.norlatro.shadetype.ShadeTypeApp
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.RobolectricTestRunner
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LanguageTest {
    /**
     * The default locale is process-wide and the test changes it, so it is saved here and put back
     * after each test.
     */
    private val savedLocale = Locale.getDefault()
    private val base get() = RuntimeEnvironment.getApplication().baseContext
    private val localeManager get() = base.getSystemService(LocaleManager::class.java)!!

    /** Starts the app the way Android does in a new process: no cached prefs, attachBaseContext, onCreate. */
    private fun startApp(): ShadeTypeApp {
        // Clearing the cached prefs forces the new app object to read the saved language from
        // storage.
        prefs = null
        val app = ShadeTypeApp()
        // attachBaseContext is protected on ContextWrapper, so reflection is needed to call it the
        // way the framework would.
        ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java).apply { isAccessible = true }.invoke(app, base)
        return app
    }

    @Before
    fun forgetCachedPrefs() {
        prefs = null
    }

    @After
    fun restore() = Locale.setDefault(savedLocale)

    @Test
    fun pickedLanguageIsSavedAndUsedAtTheNextStart() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        setLanguage(activity, supportedLanguages.first { it.tag == "pt-BR" })
        val saved = activity.getSharedPreferences("languages", 0)
        assertTrue(saved.getBoolean("picked", false))
        assertEquals("pt-BR", saved.getString("tag", null))
        assertEquals("pt-BR", localeManager.applicationLocales.toLanguageTags())

        // Setting English first means the asserts below pass only if the app start switches the
        // default to the saved pt-BR.
        Locale.setDefault(Locale.ENGLISH)
        val app = startApp()
        assertEquals(Locale.forLanguageTag("pt-BR"), Locale.getDefault())
        assertEquals(Locale.forLanguageTag("pt-BR"), app.resources.configuration.locales[0])
        assertEquals("Português", getCurrentLanguage(app).endonym)
    }

    @Test
    fun untilALanguageIsPickedAStalePerAppLocaleIsDroppedAtStart() {
        localeManager.applicationLocales = LocaleList.forLanguageTags("de")
        startApp().onCreate()
        assertTrue(localeManager.applicationLocales.isEmpty)
    }
}
