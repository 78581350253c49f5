package app.prefs

import android.content.Context
import m9.a0_2
import m9.j0_2
import m9.w_2
import java.io.File

object VeilImageStore {

    @JvmField
    val revision: j0_2 = a0_2.b(0L)

    @JvmField
    val revisionState: w_2 = w_2(revision)

    @JvmStatic
    fun customImageFile(context: Context): File {
        // The application context gives the same path for any passed context.
        return File(context.applicationContext.filesDir, "veil_custom.jpg")
    }

}
