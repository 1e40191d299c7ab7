/*
 * Mutable row, column and span values; copyTo overwrites another instance in place rather than
 * allocating one.
 */
package com.milarix.uiengine.widgets.celllayout;

/**
 * Cell边界描述
 */
public final class CellBounds
{
	public int row;
	public int column;
	public int rowSpan;
	public int columnSpan;

	public CellBounds()
	{
		/** Empty constructor */
	}

	/**
	 * The third argument goes to rowSpan and the fourth to columnSpan.
	 */
	public CellBounds(int r, int c, int w, int h)
	{
		row = r;
		column = c;
		rowSpan = w;
		columnSpan = h;
	}

	public void copyTo(CellBounds dest)
	{
		dest.row = row;
		dest.column = column;
		dest.rowSpan = rowSpan;
		dest.columnSpan = columnSpan;
	}

	@Override
	public String toString()
	{
		return "(" + row + ", " + column + ": " + rowSpan + ", " + columnSpan + ")";
	}
}
