package app.sizing;

import androidx.compose.ui.Modifier.Node;

import androidx.compose.ui.node.DrawModifierNode;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;

public final class DrawWithContentModifier extends Node implements DrawModifierNode {
    public kotlin.jvm.functions.Function1<ContentDrawScope, kotlin.Unit> drawAction;

    @Override
    public final void draw(final ContentDrawScope scope) {
        // Only the action is drawn here; it calls drawContent itself where the content goes.
        this.drawAction.invoke(scope);
    }
}
