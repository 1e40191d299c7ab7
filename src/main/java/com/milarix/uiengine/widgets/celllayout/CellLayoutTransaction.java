/*
 * Maps each cell view to a target bounds and a private current bounds, and lists the views in
 * insertion order; applyTargets copies targets into current bounds and captureCurrent copies back.
 */
package com.milarix.uiengine.widgets.celllayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Cell布局事务
 */
public class CellLayoutTransaction
{
	public int originX;
	public int originY;
	public int rows;
	public int columns;
	public HashMap<CellView, CellBounds> targets = new HashMap<CellView, CellBounds>();
	private HashMap<CellView, CellBounds> currentBounds = new HashMap<CellView, CellBounds>();
	public ArrayList<CellView> cells = new ArrayList<CellView>();
	public boolean changed = false;

	void applyTargets()
	{
		for(CellView cellView : targets.keySet())
		{
			CellBounds bounds = targets.get(cellView);
			CellBounds b2 = currentBounds.get(cellView);
			bounds.copyTo(b2);
		}
	}

	/**
	 * A repeated view gets fresh map entries but appears twice in cells.
	 */
	public void addCell(CellView view, CellBounds bounds)
	{
		targets.put(view, bounds);
		currentBounds.put(view, new CellBounds());
		cells.add(view);
	}

	void captureCurrent()
	{
		for(CellView cellView : currentBounds.keySet())
		{
			CellBounds bounds = currentBounds.get(cellView);
			CellBounds b2 = targets.get(cellView);
			bounds.copyTo(b2);
		}
	}

	int getCellCount()
	{
		// Grid capacity, e.g. 4 rows by 5 columns gives 20.
		return rows * columns;
	}
}
