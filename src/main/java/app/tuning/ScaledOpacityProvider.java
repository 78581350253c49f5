/*
 * Kind 0 returns the wrapped function's number, rescaled. Any other kind treats the wrapped
 * function as an action, runs it if present and returns Unit.
 */
package app.tuning;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;


public final class ScaledOpacityProvider implements Function0 {
    public final int kind;
    public final Function0 opacity;

    public ScaledOpacityProvider(Function0 opacity, int kind) {
        this.kind = kind;
        this.opacity = opacity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // maps the 0..1 value onto 0.35..1.0
                return Float.valueOf((((Number) this.opacity.invoke()).floatValue() * 0.65f) + 0.35f);
            default: {
                Function0 action = this.opacity;
                if (action != null) {
                    action.invoke();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
