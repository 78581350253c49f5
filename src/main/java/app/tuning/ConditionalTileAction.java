/*
 * Runs a click action, or, when locked, routes it through SetupScreenKt.updateTrialState tagged
 * with a PlanType picked by kind. The three MutableState fields are handed on untouched, in the
 * order plan, callback, expiresAt. The action itself is handed along as well, so whether and when
 * it runs in the locked case is up to updateTrialState. Every path returns Unit.
 */
package app.tuning;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;


public final class ConditionalTileAction implements Function0 {
    /**
     * Picks the PlanType: 0 gives Tile, 1 Photo, 2 Size, and any other value, negative ones
     * included, gives ScreenVeil.
     */
    public final int kind;
    public final boolean locked;
    public final Function0 action;
    public final MutableState plan;
    public final MutableState callback;
    public final MutableState expiresAt;

    public ConditionalTileAction(boolean locked, Function0 action, MutableState plan, MutableState callback, MutableState expiresAt, int kind) {
        this.kind = kind;
        this.locked = locked;
        this.action = action;
        this.plan = plan;
        this.callback = callback;
        this.expiresAt = expiresAt;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // When locked is false, the action runs at once and the three states are neither
                // read nor written.
                if (this.locked) {
                    SetupScreenKt.updateTrialState(this.plan, this.callback, this.expiresAt, PlanType.Tile, this.action);
                } else {
                    this.action.invoke();
                }
                return Unit.INSTANCE;
            case 1:
                if (this.locked) {
                    SetupScreenKt.updateTrialState(this.plan, this.callback, this.expiresAt, PlanType.Photo, this.action);
                } else {
                    this.action.invoke();
                }
                return Unit.INSTANCE;
            case 2:
                if (this.locked) {
                    SetupScreenKt.updateTrialState(this.plan, this.callback, this.expiresAt, PlanType.Size, this.action);
                } else {
                    this.action.invoke();
                }
                return Unit.INSTANCE;
            default:
                if (this.locked) {
                    SetupScreenKt.updateTrialState(this.plan, this.callback, this.expiresAt, PlanType.ScreenVeil, this.action);
                } else {
                    this.action.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
