/*
 * Clears the captured flag on the target node's grid at start, after the base class has recorded
 * the target; copy and reverse each return a new pooled instance.
 */
package com.milarix.uiengine.actions.grid;

import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.base.InstantAction;
import com.milarix.uiengine.grid.GridBase;
import com.milarix.uiengine.nodes.Node;

/**
 * Instant action.
 * Releases the target's grid if it is captured.
 */
public class DisableGrid extends InstantAction {
    public static DisableGrid create() {
        return obtain(DisableGrid.class);
    }

    @Override
    public void startWithTarget(Node target) {
        super.startWithTarget(target);
        final GridBase grid = target.getGrid();
        // A node without a grid is skipped, and a grid that is already released is left alone.
        if (grid != null && grid.isCaptured()) {
            grid.setCaptured(false);
        }
    }

    @Override
    public Action copy() {
        return DisableGrid.create();
    }

    @Override
    public Action reverse() {
        return this.copy();
    }
}
