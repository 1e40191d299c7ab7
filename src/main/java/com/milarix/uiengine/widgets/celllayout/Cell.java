/*
 * Plain record of a cell's view, size, weight and position; x and y start at -1, and toString
 * prints only the view's class.
 */
package com.milarix.uiengine.widgets.celllayout;

/**
 * Cell描述
 */
public final class Cell
{
	public CellView view;
	public int width;
	public int height;
	public int weight;
	public int x = -1;
	public int y = -1;

	@Override
	public String toString()
	{
		return new StringBuilder("Cell[view=").
				append(view == null ? "null" : (Object) view.getClass()).
				append(", x=").append(x).
				append(", y=").append(y).
				append(",w=").append(width).
				append(",h=").append(height).
				append("]").toString();
	}
}
