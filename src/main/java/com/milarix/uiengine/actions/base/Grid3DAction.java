package com.milarix.uiengine.actions.base;

import com.milarix.uiengine.grid.GridBase;
import com.milarix.uiengine.grid.SharedVertexGrid;

public class Grid3DAction extends GridAction {
	/**
	 * Static scratch vector shared by every instance.
	 */
	protected static final com.badlogic.gdx.math.h tempVector = new com.badlogic.gdx.math.h();

	/**
	 * Works only while running, since it needs startTarget and a SharedVertexGrid on it.
	 */
	public void getVertex(int x, int y, com.badlogic.gdx.math.h vertex) {
		((SharedVertexGrid)startTarget.getGrid()).getVertex(x, y, vertex);
	}
	public void setVertex(int x, int y, com.badlogic.gdx.math.h vertex) {
		((SharedVertexGrid) startTarget.getGrid()).setVertex(x, y, vertex);
	}

	@Override
	public GridBase createGrid() {
		return new SharedVertexGrid(startTarget, gridWidth, gridHeight);
	}
}
