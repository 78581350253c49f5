package app.sizing;

import modifiers.Node;

import nodes.DrawModifier;
import nodes.DrawScope;

public final class DrawWithContentModifier extends Node implements DrawModifier {
    public functions.ValueCallback drawAction;

    @Override
    public final void draw(final DrawScope $this$draw) {
        // The action draws first, so its output sits behind the content.
        this.drawAction.invoke($this$draw);
        $this$draw.drawContent();
    }
}
