package overlay

import android.app.Notification
import android.app.Service
import android.content.pm.ServiceInfo
import com.norlatro.shadetype.ShieldService

object ForegroundHelper {
    /** API 34+: the shield runs as a special-use foreground service. */
    @JvmStatic fun startForegroundCompat(service: Service, notification: Notification) {
        service.startForeground(ShieldService.NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
    }
}
