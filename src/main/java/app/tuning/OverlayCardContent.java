/*
 * Packs all fifteen arguments of SetupScreenKt.overlayCard into final fields, and invoke calls
 * overlayCard again with them in constructor order on a new Composer.
 */
package app.tuning;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import app.prefs.AccentColor;
import app.prefs.FinishStyle;
import app.prefs.PillShape;

/**
 * Holds every argument of overlayCard so the call can be replayed with a fresh composer. changed
 * and changedHigh are separate flag words, and defaults passes through unchanged.
 */
public final class OverlayCardContent implements Function2 {
    public final Function0 progress;
    public final Modifier modifier;
    public final float height;
    public final String label;
    public final VeilLook look;
    public final Alignment alignment;
    public final int size;
    public final PillShape pillShape;
    public final FinishStyle finishStyle;
    public final float alpha;
    public final AccentColor accentColor;
    public final Function3 content;
    public final int changed;
    /**
     * Compose packs three change bits per parameter, so one int covers ten parameters; the twelve
     * value arguments here need this second word.
     */
    public final int changedHigh;
    /**
     * Bit mask that overlayCard reads to decide which parameters fall back to their default
     * values.
     */
    public final int defaults;

    public OverlayCardContent(Function0 progress, Modifier modifier, float height, String label, VeilLook look, Alignment alignment, int size, PillShape pillShape, FinishStyle finishStyle, float alpha, AccentColor accentColor, Function3 content, int changed, int changedHigh, int defaults) {
        this.progress = progress;
        this.modifier = modifier;
        this.height = height;
        this.label = label;
        this.look = look;
        this.alignment = alignment;
        this.size = size;
        this.pillShape = pillShape;
        this.finishStyle = finishStyle;
        this.alpha = alpha;
        this.accentColor = accentColor;
        this.content = content;
        this.changed = changed;
        this.changedHigh = changedHigh;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The second invoke argument is never read, and a first argument that is not a Composer
        // throws ClassCastException.
        Composer composer = (Composer) composerArg;
        // For example, a changed value of 0x10 becomes 0x11 before updateChangedFlags.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // Unlike changed, changedHigh is passed on without bit 0 forced on.
        int flagsHigh = RecomposeScopeImplKt.updateChangedFlags(this.changedHigh);
        // The composer goes after content and before the three int words, matching the constructor
        // order with the composer inserted.
        SetupScreenKt.overlayCard(this.progress, this.modifier, this.height, this.label, this.look, this.alignment, this.size, this.pillShape, this.finishStyle, this.alpha, this.accentColor, this.content, composer, flags, flagsHigh, this.defaults);
        return Unit.INSTANCE;
    }
}
