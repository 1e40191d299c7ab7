package com.milarix.uiengine.widgets.celllayout;

/**
 * A page that holds a CellLayout. The barrel effects read its grid through it.
 */
public interface CellLayoutHost {
	CellLayout getCellLayout();

	int getColumnCount();

	int getRowCount();

	/**
	 * Writes the lower-left corner of cell (cellX, cellY) into point, in this host's space.
	 */
	void cellToPoint(int cellX, int cellY, int[] point);
}
