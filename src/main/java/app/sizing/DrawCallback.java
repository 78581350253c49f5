package app.sizing;

import modifiers.Modifier;

import nodes.DrawScope;

/**
 * Modifier that receives a draw scope each time it is drawn.
 */
public interface DrawCallback extends Modifier {
    /**
     * Called when the modifier is being drawn.
     *
     * @param _this the draw scope
     */
    void draw(DrawScope _this);
}
