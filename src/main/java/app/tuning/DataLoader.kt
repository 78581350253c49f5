/*
 * Reads the custom veil image, decoded with a bounds pass and then a sampled pass, and lists the
 * launchable apps except this one. Neither function switches dispatcher, so the blocking work runs
 * on the caller's dispatcher.
 */
package app.tuning

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import app.prefs.VeilImageStore

class DataLoader(
    private val context: Context,
) {
    /** Decodes the custom veil image, halving it while its long edge stays at least 720 px. */
    suspend fun loadImage(): ImageBitmap? {
        val file = VeilImageStore.customImageFile(context).takeIf { it.isFile } ?: return null
        val bitmap = BitmapFactory.Options().run {
            inJustDecodeBounds = true
            // With inJustDecodeBounds set, this call only fills outWidth and outHeight; a failed
            // read leaves them non-positive, which gives null below.
            BitmapFactory.decodeFile(file.absolutePath, this)
            val longEdge = maxOf(outWidth, outHeight)
            if (longEdge <= 0) {
                null
            } else {
                var sample = 1
                // Doubles the sample while the next halving keeps at least 720 px: a 3000 px edge
                // gives 2, then 4 (750 px), and stops before 8 because 375 is under 720.
                while (longEdge / (sample * 2) >= 720) {
                    sample *= 2
                }
                BitmapFactory.decodeFile(file.absolutePath, BitmapFactory.Options().apply { inSampleSize = sample })
            }
        }
        return bitmap?.asImageBitmap()
    }

    suspend fun loadApps(): List<AppEntry> {
        val pm = context.packageManager
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        // Any failure in the query or in label loading yields an empty list.
        return runCatching {
            pm.queryIntentActivities(intent, 0)
                .mapNotNull { info ->
                    val pkg = info.activityInfo?.packageName ?: return@mapNotNull null
                    if (pkg == context.packageName) return@mapNotNull null
                    AppEntry(pkg, info.loadLabel(pm).toString())
                }
                // Keep only the first entry per package.
                .distinctBy { it.packageName }
                .sortedBy { it.label.lowercase() }
        }.getOrDefault(emptyList())
    }
}
