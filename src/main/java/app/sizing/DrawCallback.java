package app.sizing;

import androidx.compose.ui.Modifier;

import androidx.compose.ui.graphics.drawscope.ContentDrawScope;

/**
 * Modifier that receives a draw scope each time it is drawn.
 */
public interface DrawCallback extends Modifier {
    /**
     * Called when the modifier is being drawn.
     *
     * @param scope the draw scope
     */
    void draw(ContentDrawScope scope);
}
