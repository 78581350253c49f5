package app.overlay2

import android.content.Context
import android.view.WindowManager
import androidx.compose.runtime.MutableState
import com.norlatro.shadetype.PillLayout
import app.prefs.TuningStore
import app.prefs.prefs as localePrefs
import app.prefs.SpokenLanguage

internal class OverlayAction(private val first: Any?, private val second: Any?, private val third: Any?, private val type: Int) : () -> Unit {
    override fun invoke() {
        when (type) {
            // At drag end, alpha returns to the clamped opacity and the position is saved before
            // settings reload.
            0 -> with(first as PillLayout) { (second as PillOverlayController).let { controller ->
                animate().cancel()
                animate().alpha(controller.settings.pillOpacity.coerceIn(0.4f, 1.0f)).setDuration(controller.scaleDuration(160L)).start()
                val params = third as WindowManager.LayoutParams
                // Expanded positions are stored in screenPillX and screenPillY, collapsed ones in pillX and pillY.
                if (controller.isExpanded) TuningStore.update(LayoutPositionUpdate(params, 0)) else TuningStore.update(LayoutPositionUpdate(params, 1))
                controller.reloadSettings()
            } }
            else -> {
                val onDone = first as () -> Unit
                val context = second as Context
                val tag = (third as MutableState<SpokenLanguage>).value.tag
                // Uses the cached prefs if set, otherwise opens them and caches them.
                val prefs = localePrefs ?: context.getSharedPreferences("languages", Context.MODE_PRIVATE).also { localePrefs = it }
                // The choice is marked picked, so the saved tag is used at the next start, and
                // onDone runs after the write.
                prefs.edit().putString("tag", tag).putBoolean("picked", true).apply()
                onDone()
            }
        }
    }
}
