package com.norlatro.shadetype

import android.content.Intent
import android.provider.Settings
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService
import premium.PremiumManager as Billing
import np.NPFog
import app.prefs.TileMode as QsTile
import app.prefs.TuningStore as SettingsStore
import app.prefs.TileStateStore as TileTracker
import app.helpers.IntentHelpers

/**
 * Quick Settings tile — tap toggles the screen veil through the
 * foreground service. Without Pro, and with the veil inactive, the tap
 * opens the app with the "screen_veil" source instead; without the
 * overlay grant it opens the app plainly.
 */
class ScreenVeilTileService : TileService() {

    override fun onClick() {
        super.onClick()
        // Without Pro only an active veil can be toggled, so it can always be turned off.
        if (!Billing.isPro() && !ShieldService.isCloaked) {
            IntentHelpers.openApp(this, "screen_veil")
            return
        }
        // The veil needs the overlay grant.
        if (!Settings.canDrawOverlays(this)) {
            IntentHelpers.openApp(this, null)
            return
        }
        val intent = Intent(this, ShieldService::class.java)
            .setAction("com.norlatro.shadetype.action.TOGGLE_SCREEN_VEIL")
        startForegroundService(intent)
        // Marks a start so later MainActivity resumes follow autoStart.
        SettingsStore.update { it.copy(everStarted = true) }
    }

    override fun onStartListening() {
        super.onStartListening()
        // A tile that is listening is in the panel, so it is recorded as added here too.
        TileTracker.init(this)
        TileTracker.setTileAdded(QsTile.Screen, true)
        // qsTile can be null here; the tile is then left as is.
        val tile = qsTile ?: return
        tile.state = if (ShieldService.isCloaked) Tile.STATE_ACTIVE else Tile.STATE_INACTIVE
        tile.label = getString(NPFog.d(2133738415))
        tile.updateTile()
    }

    override fun onTileAdded() {
        super.onTileAdded()
        TileTracker.init(this)
        TileTracker.setTileAdded(QsTile.Screen, true)
    }

    override fun onTileRemoved() {
        super.onTileRemoved()
        TileTracker.init(this)
        TileTracker.setTileAdded(QsTile.Screen, false)
    }
}
