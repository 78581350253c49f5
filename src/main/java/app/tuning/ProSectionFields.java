/*
 * Keeps the seventeen arguments of SetupScreenKt.ProSectionContent, price strings and click
 * handlers included, and replays that call inside whatever composer invoke receives. Each replay
 * passes the values captured at construction, so a new price, status or handler needs a new
 * instance.
 */
package app.tuning;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;


/**
 * Captures every ProSectionContent argument so the screen can be re-invoked with a new composer. The
 * constructor's flags are dropped, and the call uses a fixed changed value.
 */
public final class ProSectionFields implements Function2 {
    public final boolean unlocked;
    public final String price;
    public final String offerPrice;
    /**
     * Passed through as a plain int; no range is checked here.
     */
    public final int offerPercent;
    public final boolean debugUnlocked;
    public final String status;
    public final Function0 onBuy;
    /**
     * The only handler that takes an argument; the rest are Function0.
     */
    public final Function1 onSelect;
    public final Function0 onPickImage;
    public final Function0 onRemoveImage;
    public final Function0 onAddShieldTile;
    public final Function0 onRestore;
    public final Function0 onOpenLook;
    public final Function0 onOpenTuning;
    public final Function0 onOpenPicker;
    /**
     * Passed through with the other strings, with no null check here.
     */
    public final String paywallSource;
    public final Function0 onDismissPaywall;

    /**
     * The handlers are passed on in the same order they are declared. Swapping two Function0
     * arguments still compiles but wires the wrong click.
     */
    public ProSectionFields(boolean unlocked, String price, String offerPrice, int offerPercent, boolean debugUnlocked, String status, Function0 onBuy, Function1 onSelect, Function0 onPickImage, Function0 onRemoveImage, Function0 onAddShieldTile, Function0 onRestore, Function0 onOpenLook, Function0 onOpenTuning, Function0 onOpenPicker, String paywallSource, Function0 onDismissPaywall, int flags) {
        this.unlocked = unlocked;
        this.price = price;
        this.offerPrice = offerPrice;
        this.offerPercent = offerPercent;
        this.debugUnlocked = debugUnlocked;
        this.status = status;
        this.onBuy = onBuy;
        this.onSelect = onSelect;
        this.onPickImage = onPickImage;
        this.onRemoveImage = onRemoveImage;
        this.onAddShieldTile = onAddShieldTile;
        this.onRestore = onRestore;
        this.onOpenLook = onOpenLook;
        this.onOpenTuning = onOpenTuning;
        this.onOpenPicker = onOpenPicker;
        this.paywallSource = paywallSource;
        this.onDismissPaywall = onDismissPaywall;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // The fixed value 12582913 is 0xC00001, with bits 0, 22 and 23 set. It stays the same
        // whatever was stored, and changedArg is never read.
        int flags = RecomposeScopeImplKt.updateChangedFlags(12582913);
        // The field order here matches the constructor's parameter order, with composer and flags
        // appended at the end, so keep both in step when adding a parameter.
        SetupScreenKt.ProSectionContent(this.unlocked, this.price, this.offerPrice, this.offerPercent, this.debugUnlocked, this.status, this.onBuy, this.onSelect, this.onPickImage, this.onRemoveImage, this.onAddShieldTile, this.onRestore, this.onOpenLook, this.onOpenTuning, this.onOpenPicker, this.paywallSource, this.onDismissPaywall, composer, flags);
        return Unit.INSTANCE;
    }
}
