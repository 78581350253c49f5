package app.tuning

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import app.prefs.TuningConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The tuning screen's async inputs: the look derived from the tuning config and the
 * custom veil photo, each written into the given state.
 */
class PhotoStateLoader(
    private val config: TuningConfig,
    private val context: Context,
) {
    /**
     * The look is derived off the main thread; the state is written after returning to the
     * caller's context.
     */
    suspend fun loadDefault(resultState: MutableState<VeilLook>) {
        resultState.value = withContext(Dispatchers.Default) {
            deriveVeilLook(context, config)
        }
    }

    // Only loads the photo when a custom veil is in use; otherwise clears it.
    suspend fun loadPhoto(resultState: MutableState<ImageBitmap?>) {
        // useCustomVeil is read from the config given at construction, so a later toggle needs a
        // new loader.
        val image = if (config.useCustomVeil) {
            withContext(Dispatchers.IO) { DataLoader(context).loadImage() }
        } else {
            null
        }
        resultState.value = image
    }

}
