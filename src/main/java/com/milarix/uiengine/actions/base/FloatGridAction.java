/*
 * Grid action backed by a PerQuadGrid on the start target, reading and writing each cell's
 * vertices as float arrays. tempVertices is one 20-float scratch buffer shared by every instance,
 * and getVertex and setVertex cast the target's current grid to PerQuadGrid.
 */
package com.milarix.uiengine.actions.base;

import com.milarix.uiengine.grid.GridBase;
import com.milarix.uiengine.grid.PerQuadGrid;

public class FloatGridAction extends GridAction {
	protected static final float[] tempVertices = new float[20];

	public void getVertex(int x, int y, float[] vertices) {
		((PerQuadGrid)startTarget.getGrid()).getCellVertices(x, y, vertices);
	}
	public void setVertex(int x, int y, float[] vertices) {
		((PerQuadGrid) startTarget.getGrid()).setCellVertices(x, y, vertices);
	}

	@Override
	public GridBase createGrid() {
		return new PerQuadGrid(startTarget, gridWidth, gridHeight);
	}
}
