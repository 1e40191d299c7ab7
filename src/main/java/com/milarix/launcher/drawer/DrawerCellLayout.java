package com.milarix.launcher.drawer;

import com.milarix.uiengine.widgets.celllayout.CellLayout;

public class DrawerCellLayout extends CellLayout{

	/**
	 * Passes every size and grid count unchanged to CellLayout and adds no behaviour.
	 */
	public DrawerCellLayout(int width, int height, int left, int top, int right, int bottom, int countX, int countY, int cellWidth, int cellHeight, int widthGap, int heightGap, int maxWidthGap, int maxHeightGap) {
		super(width, height, left, top, right, bottom, countX, countY, cellWidth, cellHeight, widthGap, heightGap, maxWidthGap, maxHeightGap);
	}
	
}
