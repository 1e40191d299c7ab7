/*
 * GridOffset variant that only swaps the weight formula: tiles start intact and collapse as time
 * nears 1, with those farthest from tile (0,0) going first.
 */
package com.milarix.uiengine.actions.grid;

import com.milarix.uiengine.actions.base.Action;

/**
 * Grid offset effect with the weight computed the inverse way.
 */
public class InverseGrid extends GridOffset {
    public static InverseGrid create(float duration, int gridWidth, int gridHeight) {
        InverseGrid action = obtain(InverseGrid.class);
        action.init(duration, gridWidth, gridHeight);
        return action;
    }

    @Override
    protected float computeWeight(int i, int j, float time) {
        float U = gridWidth * (1 - time);
        float V = gridHeight * (1 - time);
        // For a 4x4 grid at time 0.5, U+V is 4, so tile (3,3) gets (4/6)^6, about 0.09, and
        // shrinks, while (1,1) gets 64 and stays intact. Tile (0,0) is fixed at 1 to avoid
        // dividing by zero.
        return i + j == 0 ? 1 : (float) Math.pow((U + V) / (i + j), 6);
    }

    @Override
    public Action copy() {
        return InverseGrid.create(duration, gridWidth, gridHeight);
    }
}
