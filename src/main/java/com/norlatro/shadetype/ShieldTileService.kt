package com.norlatro.shadetype

import android.content.Intent
import android.provider.Settings
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService
import app.helpers.IntentHelpers
import app.prefs.TileMode
import app.prefs.TileStateStore
import app.prefs.TuningStore
import np.NPFog

/**
 * Quick Settings tile that arms the keyboard shield: a tap arms it and starts the service, or
 * turns it off. Without the overlay grant the tap opens the app.
 */
class ShieldTileService : TileService() {

    override fun onClick() {
        super.onClick()
        TuningStore.load(this)
        if (TuningStore.getSettings().armed) {
            // The service stores the disarm, stops and refreshes this tile.
            if (ShieldService.isRunning) {
                startService(Intent(this, ShieldService::class.java).setAction("com.norlatro.shadetype.action.TURN_OFF"))
            } else {
                TuningStore.update { it.copy(armed = false) }
            }
        } else {
            if (!Settings.canDrawOverlays(this)) {
                IntentHelpers.openApp(this, null)
                return
            }
            TuningStore.update { it.copy(armed = true, everStarted = true) }
            startForegroundService(Intent(this, ShieldService::class.java))
        }
        refresh()
    }

    override fun onStartListening() {
        super.onStartListening()
        TileStateStore.init(this)
        TileStateStore.setTileAdded(TileMode.Arm, true)
        refresh()
    }

    private fun refresh() {
        val tile = qsTile ?: return
        tile.state = if (TuningStore.getSettings().armed) Tile.STATE_ACTIVE else Tile.STATE_INACTIVE
        tile.label = getString(NPFog.d(2133738414))
        tile.updateTile()
    }

    override fun onTileAdded() {
        super.onTileAdded()
        TileStateStore.init(this)
        TileStateStore.setTileAdded(TileMode.Arm, true)
    }

    override fun onTileRemoved() {
        super.onTileRemoved()
        TileStateStore.init(this)
        TileStateStore.setTileAdded(TileMode.Arm, false)
    }
}
