/*
 * Sends the packageName of a stored AppEntry to a one-argument callback, and both kinds do exactly
 * the same thing.
 */
package app.tuning;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;


public final class SelectedNameAction implements Function0 {
    public final int kind;
    public final Function1 onSelect;
    public final AppEntry entry;

    public SelectedNameAction(Function1 onSelect, AppEntry entry, int kind) {
        this.kind = kind;
        this.onSelect = onSelect;
        this.entry = entry;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                // The name is read on each invoke, not at construction, and a null entry throws
                // here.
                String packageName = this.entry.packageName;
                this.onSelect.invoke(packageName);
                return Unit.INSTANCE;
            }
            default: {
                String packageName = this.entry.packageName;
                this.onSelect.invoke(packageName);
                return Unit.INSTANCE;
            }
        }
    }
}
