/*
 * Supplies a fixed int as a no-argument function, boxed with Integer.valueOf on each call.
 */
package app.tuning;

import kotlin.jvm.functions.Function0;


public final class ConstantIntProvider implements Function0 {
    public final int value;

    public ConstantIntProvider(int value) {
        this.value = value;
    }

    @Override
    public final Object invoke() {
        return Integer.valueOf(this.value);
    }
}
