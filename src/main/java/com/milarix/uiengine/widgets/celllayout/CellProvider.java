/*
 * Supplies a grid's row and column counts and the node at a position.
 */
package com.milarix.uiengine.widgets.celllayout;

import com.milarix.uiengine.nodes.Node;

/**
 * CellLayout单元格提供者
 */
public interface CellProvider
{
	int getRows();

	int getColumns();

	Node getChildAt(int x, int y);
}
