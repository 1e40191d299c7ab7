package com.milarix.uiengine.actions.grid;

import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.base.FloatGridAction;
import com.milarix.uiengine.grid.GridBase;

/**
 * Shrinks, collapses or restores each tile of the grid by a weight computed from the tile position and the time.
 */
public class GridOffset extends FloatGridAction {
    public static GridOffset create(float duration, int gridWidth, int gridHeight) {
        GridOffset action = obtain(GridOffset.class);
        action.init(duration, gridWidth, gridHeight);
        return action;
    }

    /**
     * Calculate the weight by the position. Subclasses may override this.
     *
     * @param i The X position of the tile.
     * @param j The Y position of the tile.
     * @param time The time [0, 1].
     * @return The weight; 0 collapses the tile, 1 or more leaves it untouched.
     */
    protected float computeWeight(int i, int j, float time) {
        // On a 10 x 10 grid at time 0.5, U + V is 10. Tile (2, 3) then weighs 0.5^6, about 0.016.
        // Tile (0, 0) weighs 0 and collapses, and tiles with i + j of 10 or more stay whole. At
        // time 0 every tile stays whole.
        final float U = gridWidth * time;
        final float V = gridHeight * time;
        return U + V == 0 ? 1 : (float) Math.pow((i + j) / (U + V), 6);
    }

    @Override
    public void update(float time) {
        // Loops over tiles, not vertices, hence < rather than <=.
        for (int i = 0; i < gridWidth; ++i) {
            for (int j = 0; j < gridHeight; ++j) {
                final float weight = computeWeight(i, j, time);
                if (weight == 0) {
                    zeroPoints(i, j);
                } else if (weight < 1) {
                    offsetPoints(i, j, weight);
                } else {
                    restoreTile(i, j);
                }
            }
        }

        super.update(time);
    }

    protected void restoreTile(int i, int j) {
        // Writes the tile back with no offset applied.
        setVertex(i, j, tempVertices);
        getVertex(i, j, tempVertices);
    }

    protected void zeroPoints(int i, int j) {
        // Each corner spans 5 floats, starting at 0, 5, 10 and 15; only the first three floats of
        // each corner are zeroed.
        setVertex(i, j, tempVertices);
        // Collapse the coordinates of all four corners to zero
        tempVertices[0] =
            tempVertices[1] =
            tempVertices[2] =
            tempVertices[5] =
            tempVertices[6] =
            tempVertices[7] =
            tempVertices[10] =
            tempVertices[11] =
            tempVertices[12] =
            tempVertices[15] =
            tempVertices[16] =
            tempVertices[17] = 0;

        getVertex(i, j, tempVertices);
    }

    protected void offsetPoints(int i, int j, float weight) {
        // Shrink the tile toward its center
        final GridBase grid = startTarget.getGrid();
        // Every edge moves inward by half of (1 - weight) of the cell, so the tile is left at
        // weight times its size. With cell width 40 and weight 0.25, deltaX is 15 and the tile is
        // 10 wide. The target must have a grid.
        final float deltaX = grid.getCellWidth() * 0.5f * (1.0f - weight);
        final float deltaY = grid.getCellHeight() * 0.5f * (1.0f - weight);
        final float[] vertices = tempVertices;
        setVertex(i, j, vertices);

        vertices[0] += deltaX;    // bl.x
        vertices[1] += deltaY;    // bl.y
        vertices[5] -= deltaX;    // br.x
        vertices[6] += deltaY;    // br.y
        vertices[10] += deltaX;    // tl.x
        vertices[11] -= deltaY;    // tl.y
        vertices[15] -= deltaX;    // tr.x
        vertices[16] -= deltaY;    // tr.y
        getVertex(i, j, vertices);
    }

    @Override
    public Action copy() {
        return GridOffset.create(duration, gridWidth, gridHeight);
    }
}
