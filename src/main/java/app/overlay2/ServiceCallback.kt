/*
 * Callbacks for ShieldService, chosen by type. Type 0 receives a package name, records it in
 * TuningStore through PackageEvent(name, 1) and shows a long toast. Every other type receives a
 * Boolean, stores it in ShieldService.isCloaked and asks the system to put ScreenVeilTileService
 * into listening state; any failure of that request is ignored.
 */
package app.overlay2

import android.content.ComponentName
import android.service.quicksettings.TileService
import android.widget.Toast
import com.norlatro.shadetype.R
import com.norlatro.shadetype.ScreenVeilTileService
import com.norlatro.shadetype.ShieldService
import app.prefs.TuningStore
import app.events.PackageEvent

internal class ServiceCallback(private val service: ShieldService, private val type: Int) : StringCallback {
    override fun invoke(value: Any?) {
        when (type) {
            0 -> { TuningStore.update(PackageEvent(value as String, 1))
                Toast.makeText(service, R.string.toast_never_here, Toast.LENGTH_LONG).show() }
            else -> { ShieldService.isCloaked = value as Boolean
                runCatching { TileService.requestListeningState(service, ComponentName(service, ScreenVeilTileService::class.java)) } }
        }
    }
}
