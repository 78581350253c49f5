/*
 * Compose draw node that runs drawAction before drawing the layout's content, so whatever the
 * action paints lies behind that content.
 */
package app.sizing;

import androidx.compose.ui.Modifier.Node;

import androidx.compose.ui.node.DrawModifierNode;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;

public final class DrawBehindModifier extends Node implements DrawModifierNode {
    /**
     * This has to be assigned before the first draw, because draw invokes it without a null check.
     */
    public kotlin.jvm.functions.Function1<ContentDrawScope, kotlin.Unit> drawAction;

    @Override
    public final void draw(final ContentDrawScope scope) {
        this.drawAction.invoke(scope);
        scope.drawContent();
    }
}
