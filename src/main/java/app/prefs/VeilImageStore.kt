/*
 * Shares a revision counter as a flow and gives the fixed file path for a custom image in
 * app-private storage.
 */
package app.prefs

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.io.File

object VeilImageStore {

    @JvmField
    val revision: MutableStateFlow<Long> = MutableStateFlow(0L)

    @JvmField
    val revisionState: StateFlow<Long> = revision.asStateFlow()

    @JvmStatic
    fun customImageFile(context: Context): File {
        // Only builds the path; the file is neither created nor checked.
        return File(context.applicationContext.filesDir, "veil_custom.jpg")
    }

}
