package app.tuning;

import app.common.UnitValue;
import app.functional.Action;
import app.functional.ValueCallback;

/**
 * Both kinds pass entry.packageName to onSelect, so kind does not change the behaviour. The name
 * is read on each invoke, not at construction.
 */
public final class SelectedNameAction implements Action {
    public final int kind;
    public final ValueCallback onSelect;
    public final AppEntry entry;

    public SelectedNameAction(ValueCallback onSelect, AppEntry entry, int kind) {
        this.kind = kind;
        this.onSelect = onSelect;
        this.entry = entry;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                String packageName = this.entry.packageName;
                this.onSelect.invoke(packageName);
                return UnitValue.INSTANCE;
            }
            default: {
                String packageName = this.entry.packageName;
                this.onSelect.invoke(packageName);
                return UnitValue.INSTANCE;
            }
        }
    }
}
