package updates

import android.app.Activity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * In-app update through Google Play: an available update downloads in the background (flexible
 * flow); when it is downloaded [onReady] runs, and [checker] installs it.
 */
class UpdateChecker(
    private val activity: Activity,
    val manager: AppUpdateManager = AppUpdateManagerFactory.create(activity),
    private val onReady: () -> Unit,
) {
    val listener = InstallStateUpdatedListener { state ->
        if (state.installStatus() == InstallStatus.DOWNLOADED) onReady()
    }

    /** Installs the downloaded update, or starts the download again when none is ready. */
    val checker = Checker()

    init {
        manager.registerListener(listener)
    }

    fun consider(info: AppUpdateInfo) {
        if (info.installStatus() == InstallStatus.DOWNLOADED) {
            onReady()
        } else if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            runCatching { manager.startUpdateFlowForResult(info, activity, AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE), REQUEST_CODE) }
        }
    }

    inner class Checker {
        fun check() {
            manager.appUpdateInfo.addOnSuccessListener { info ->
                if (info.installStatus() == InstallStatus.DOWNLOADED) manager.completeUpdate() else consider(info)
            }
        }
    }

    private companion object {
        const val REQUEST_CODE = 4107
    }
}
