package app.sizing;

import modifiers.Node;

import nodes.DrawModifier;
import nodes.DrawScope;

public final class DrawBehindModifier extends Node implements DrawModifier {
    public functions.ValueCallback drawAction;

    @Override
    public final void draw(final DrawScope $this$draw) {
        // Only the action is drawn here. drawContent is not called.
        this.drawAction.invoke($this$draw);
    }
}
