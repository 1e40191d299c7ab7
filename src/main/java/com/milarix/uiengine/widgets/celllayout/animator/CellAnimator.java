package com.milarix.uiengine.widgets.celllayout.animator;

import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.widgets.celllayout.CellView;

/**
 * Cell动画构造器
 */
public interface CellAnimator
{
	/**
	 * Create a add node action.
	 */
	Action createAddAction(Node node);

	/**
	 * Create a move action.
	 */
	Action createMoveAction(CellView view, float startX, float startY, float endX, float endY);

	/**
	 * Create an action for a cell whose layout changes.
	 */
	Action createLayoutAction(CellView view, int oldX, int oldY, int oldWidth, int oldWeight, int newColumn, int newRow);

	/**
	 * Counterpart to createAddAction; DefaultCellAnimator answers it with a 0.3 second fade out.
	 */
	Action createRemoveAction(Node node);
}
