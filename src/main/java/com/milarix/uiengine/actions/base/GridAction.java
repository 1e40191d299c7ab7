/*
 * Base for actions that deform a target node through a grid. On start it either keeps the grid
 * already on the target, when that grid still has pending updates, or installs a fresh grid from
 * the subclass's createGrid and marks that grid captured. init must be called before start so that
 * the expected grid dimensions are known.
 */
package com.milarix.uiengine.actions.base;

import com.milarix.uiengine.actions.interval.Reverse;
import com.milarix.uiengine.grid.GridBase;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.utils.EngineException;

/**
 * GridAction
 * 基于网格的动画基类
 */
public abstract class GridAction extends IntervalAction {
	protected int gridWidth, gridHeight;

	/**
	 * 使用网格的行和列建立一个动作和持续时间。
	 * @param duration
	 * @param gridWidth
	 * @param gridHeight
	 * @return
	 */
	protected boolean init(float duration, int gridWidth, int gridHeight) {
		if (super.initWithDuration(duration)) {
			this.gridWidth = gridWidth;
			this.gridHeight = gridHeight;
			return true;
		}
		return false;
	}

	@Override
	public void startWithTarget(Node target) {
		super.startWithTarget(target);

		GridBase grid = target.getGrid();

		// 目标已有待更新的网格时，继续使用该网格
		if (grid != null && grid.getPendingUpdates() > 0) {
			// A grid is reused only if it is captured and its rows equal gridWidth and its cols
			// equal gridHeight. Any mismatch throws.
			if (!grid.isCaptured() || grid.getRows() != gridWidth || grid.getCols() != gridHeight) {
				throw new EngineException("Are you cheating me?");
			}
			grid.flush();
		}
		else {
			// An older captured grid is released before the new one replaces it on the target.
			if(grid != null && grid.isCaptured())
				grid.setCaptured(false);
			// 创建新的网格
			target.setGrid(createGrid());
			target.getGrid().setCaptured(true);
		}
	}

	@Override
	public Action reverse() {
		// Reversal wraps a fresh copy with Reverse.reverse rather than building a mirrored grid
		// action.
		return Reverse.reverse(copy());
	}

	public abstract GridBase createGrid();
}
