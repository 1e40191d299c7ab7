/*
 * Grid action backed by a SharedVertexGrid, reading and writing single vertices as Vector3 values.
 * getVertex and setVertex cast the start target's current grid to SharedVertexGrid. tempVector3 is
 * one static scratch vector shared by every instance.
 */
package com.milarix.uiengine.actions.base;

import com.badlogic.gdx.math.Vector3;
import com.milarix.uiengine.grid.GridBase;
import com.milarix.uiengine.grid.SharedVertexGrid;

public class Grid3DAction extends GridAction {
	protected static final Vector3 tempVector3 = new Vector3();

	public void getVertex(int x, int y, Vector3 vertex) {
		((SharedVertexGrid)startTarget.getGrid()).getVertex(x, y, vertex);
	}
	public void setVertex(int x, int y, Vector3 vertex) {
		((SharedVertexGrid) startTarget.getGrid()).setVertex(x, y, vertex);
	}

	@Override
	public GridBase createGrid() {
		return new SharedVertexGrid(startTarget, gridWidth, gridHeight);
	}
}
