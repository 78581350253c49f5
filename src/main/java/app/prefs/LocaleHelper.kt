package app.prefs

import android.app.Activity
import android.app.LocaleManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import java.util.Locale

/**
 * This is cached on first use by whichever function needs the "languages" preferences.
 */
var prefs: SharedPreferences? = null

/**
 * Languages offered by the language picker.
 */
val supportedLanguages = listOf(
    SpokenLanguage("en", "English", null),
    SpokenLanguage("hu", "Magyar", null),
    SpokenLanguage("pt-BR", "Português", "Brasil"),
    SpokenLanguage("de", "Deutsch", null),
    SpokenLanguage("fr", "Français", null),
    SpokenLanguage("es-MX", "Español", "México"),
    SpokenLanguage("hi", "हिन्दी", null)
)

/**
 * Saves the choice even when it matches the current locale, and only applies the locale when it
 * differs.
 */
fun setLanguage(activity: Activity, language: SpokenLanguage) {
    val tag = language.tag
    val languagePrefs = (prefs ?: activity.getSharedPreferences("languages", Context.MODE_PRIVATE).also { prefs = it })
    val wasPicked = languagePrefs.getBoolean("picked", false)
    val currentPickedTag = languagePrefs.getString("tag", null)
    
    // Counts as the same only if the tag was picked before and the active resource locale already
    // maps to it.
    val isSameLanguage = if (wasPicked && currentPickedTag == tag) {
        val currentSystemLocales = activity.resources.configuration.locales
        val currentLocale = currentSystemLocales.get(0)
        val equivalentLang = findSupportedLanguage(currentLocale)
        val equivalentTag = equivalentLang?.tag ?: currentLocale.toLanguageTag()
        equivalentTag == tag
    } else {
        false
    }

    (prefs ?: activity.getSharedPreferences("languages", Context.MODE_PRIVATE).also { prefs = it }).edit()
        .putString("tag", tag)
        .putBoolean("picked", true)
        .apply()

    if (isSameLanguage) return

    Locale.setDefault(toLocale(tag))

    // Setting the application locales lets the platform apply the change, so there is no manual
    // recreate.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        val localeManager = activity.applicationContext.getSystemService(LocaleManager::class.java)!!
        localeManager.applicationLocales = LocaleList.forLanguageTags(tag)
        return
    }

    // Both the application and the activity resources are updated. Then recreate() reloads the
    // views with the new strings.
    val appResources = activity.applicationContext.resources
    val cfg = Configuration(activity.applicationContext.resources.configuration)
    cfg.setLocales(LocaleList(toLocale(tag)))
    appResources.updateConfiguration(cfg, appResources.displayMetrics)

    val activityResources = activity.resources
    val activityCfg = Configuration(activity.resources.configuration)
    activityCfg.setLocales(LocaleList(toLocale(tag)))
    activityResources.updateConfiguration(activityCfg, activityResources.displayMetrics)

    activity.recreate()
}

fun toLocale(tag: String): Locale {
    return Locale.forLanguageTag(tag)
}

/**
 * Prefer exact language-plus-country matches before falling back to language-only matches so
 * locales like `es-MX` and `pt-BR` resolve to the more precise shipped variant when available.
 */
fun findSupportedLanguage(locale: Locale): SpokenLanguage? {
    val language = locale.language
    val country = locale.country

    return supportedLanguages.firstOrNull {
        toLocale(it.tag).language == language &&
            toLocale(it.tag).country == country &&
            country.isNotEmpty()
    } ?: supportedLanguages.firstOrNull {
        toLocale(it.tag).language == language
    }
}

/**
 * Returns the saved tag if the user picked one, else the first supported system locale, else the
 * first supported language.
 */
fun getSavedLanguageTag(context: Context): String {
    val languagePrefs = prefs ?: context.getSharedPreferences("languages", Context.MODE_PRIVATE).also { prefs = it }
    if (languagePrefs.getBoolean("picked", false)) {
        // If picked is set but no tag is stored, this falls through to the system locales.
        val saved = (prefs ?: context.getSharedPreferences("languages", Context.MODE_PRIVATE).also { prefs = it }).getString("tag", null)
        if (saved != null) return saved
    }
    
    for (sysLocale in getSystemLocales(context)) {
        val match = findSupportedLanguage(sysLocale)
        if (match != null) return match.tag
    }

    return supportedLanguages.first().tag
}

fun getCurrentLanguage(context: Context): SpokenLanguage {
    val tag = getSavedLanguageTag(context)
    // An unknown saved tag falls back to the first entry.
    return supportedLanguages.firstOrNull { it.tag.equals(tag, ignoreCase = true) }
        ?: supportedLanguages.first()
}

fun getSystemLocales(context: Context): List<Locale> {
    // The set drops duplicates and keeps priority order: app locales, then system. Not the default:
    // attachBaseContext has already set it to the saved or fallback language.
    val locales = LinkedHashSet<Locale>()

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // A failure getting the locale manager is ignored, and the system lists are still used.
        runCatching {
            val manager: LocaleManager? = context.getSystemService(LocaleManager::class.java)
            addLocales(locales, manager?.applicationLocales)
        }
    }

    addLocales(locales, Resources.getSystem().configuration.locales)

    return locales.toList()
}

fun addLocales(into: LinkedHashSet<Locale>, list: LocaleList?) {
    if (list == null) return
    for (i in 0 until list.size()) {
        into.add(list.get(i))
    }
}
