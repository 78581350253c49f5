/*
 * Drives UpdateChecker with FakeAppUpdateManager: an update is offered, accepted and downloaded,
 * the ready callback fires once, and a later check leads to the install screen.
 */
package updates

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpdateCheckerTest {
    @Test
    fun availableUpdateDownloadsThenRaisesReadyAndInstalls() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Play's own test double of the update service, from the app-update library.
        val play = FakeAppUpdateManager(activity)
        var ready = 0
        val updates = UpdateChecker(activity, play) { ready++ }
        // 62 is the available version code the fake reports.
        play.setUpdateAvailable(62)
        // The test hands the fake's update info to consider itself.
        updates.manager.appUpdateInfo.addOnSuccessListener(updates::consider)
        shadowOf(Looper.getMainLooper()).idle()
        // A visible confirmation dialog means consider started the update flow.
        assertTrue(play.isConfirmationDialogVisible)
        play.userAcceptsUpdate()
        play.downloadStarts()
        // Ready is not raised while the download is only running; it is raised once after the
        // download completes and the looper drains.
        assertEquals(0, ready)
        play.downloadCompletes()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, ready)
        // A check after the download is done is expected to start the install.
        updates.checker.check()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(play.isInstallSplashScreenVisible)
    }
}
