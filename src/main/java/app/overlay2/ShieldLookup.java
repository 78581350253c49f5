/*
 * Wraps three service queries as Kotlin Function0, picked by `which`. Mode 0 returns the package
 * name of the app on screen, or null. Mode 1 turns the service off and returns Unit. The last mode
 * refreshes the veil from the visible state. The pill controller keeps instances of this class in
 * `packageLookup` and `onTurnOff`.
 */
package app.overlay2;

import bridge.AppBridge;

import com.norlatro.shadetype.ShieldService;

public final class ShieldLookup implements kotlin.jvm.functions.Function0 {
    public final int which;
    public final ShieldService service;

    public ShieldLookup(ShieldService service, int which) {
        this.which = which;
        this.service = service;
    }

    @Override
    public final Object invoke() {
        switch (which) {
            case 0:
                {
                    ShieldService shieldService = this.service;
                    boolean appInForeground = AppBridge.inForeground;
                    String resolved;
                    // While `appInForeground` is true, no package is reported. Otherwise
                    // `currentPackage` is preferred and `screenState.packageName` is the fallback.
                    if (!appInForeground) {
                        resolved = shieldService.currentPackage;
                        if (resolved == null) {
                            // The visible state is consulted only when `currentPackage` is null.
                            VisibleInfo screenState = shieldService.getVisibleState();
                            if (screenState != null) {
                                resolved = screenState.packageName;
                            } else {
                                resolved = null;
                            }
                        }
                    } else {
                        resolved = null;
                    }
                    // The app's own package is never reported
                    return resolved != null && !resolved.equals(shieldService.getPackageName()) ? resolved : null;
                }
            case 1:
                {
                    this.service.turnOff();
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    ShieldService shieldService = this.service;
                    VisibleInfo screenState = shieldService.getVisibleState();
                    if (screenState != null) {
                        String statePackage = screenState.packageName;
                        // A null package in the visible state still updates the veil. A non-null
                        // package that differs from `currentPackage` is ignored.
                        if (statePackage == null || statePackage.equals(shieldService.currentPackage)) {
                            shieldService.updateVeil(screenState);
                        }
                    }
                    return kotlin.Unit.INSTANCE;
                }
        }
    }
}
