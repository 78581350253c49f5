/*
 * Stores the eleven arguments of SetupScreenKt.PillGlyph and replays the call with the composer
 * passed at invoke time. The changed value given at invoke time is not used; the stored changed
 * and defaults control the call.
 */
package app.tuning;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.prefs.AccentColor;
import app.prefs.FinishStyle;
import app.prefs.PillShape;

/**
 * Replays PillGlyph with the captured arguments. Keep pillShape before finishStyle when
 * passing them on.
 */
public final class PillGlyphContent implements Function2 {
    /**
     * Passed on as is; invoke never calls it itself.
     */
    public final Function0 progress;
    public final String label;
    public final Modifier modifier;
    public final int size;
    public final float height;
    public final PillShape pillShape;
    public final FinishStyle finishStyle;
    public final float alpha;
    public final AccentColor accentColor;
    public final int changed;
    public final int defaults;

    public PillGlyphContent(Function0 progress, String label, Modifier modifier, int size, float height, PillShape pillShape, FinishStyle finishStyle, float alpha, AccentColor accentColor, int changed, int defaults) {
        this.progress = progress;
        this.label = label;
        this.modifier = modifier;
        this.size = size;
        this.height = height;
        this.pillShape = pillShape;
        this.finishStyle = finishStyle;
        this.alpha = alpha;
        this.accentColor = accentColor;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Bit 0 of changed is forced on, and defaults is passed unchanged.
        Composer composer = (Composer) composerArg;
        // For a stored changed of 0 this passes updateChangedFlags(1), while a value that already
        // has bit 0 set, such as 3, is unchanged by the OR.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // The argument order mirrors the constructor, except that composer is inserted before
        // flags and defaults.
        SetupScreenKt.PillGlyph(this.progress, this.label, this.modifier, this.size, this.height, this.pillShape, this.finishStyle, this.alpha, this.accentColor, composer, flags, this.defaults);
        return Unit.INSTANCE;
    }
}
