/*
 * Swaps two cell grids by sliding the views sideways by one width plus gap while their cells ride
 * round a wheel. Below |value| 1/3, cells move from their grid points onto a circle about a shared
 * pivot. From 1/3 to 2/3 the circle turns by up to 45 degrees, and above 2/3 the cells settle back
 * into the grid as their rotation fades. start reads counts, per-slot angle and child size, and
 * the first update fixes direction, pivot and radius. finish restores cells and node positions.
 */
package com.milarix.uiengine.barrels;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.widgets.celllayout.CellLayout;
import com.milarix.uiengine.widgets.celllayout.CellLayoutHost;
import com.milarix.uiengine.widgets.celllayout.CellView;

/**
 * Moves the cells onto a wheel around a pivot, turns the wheel, then lays the cells back into the grid.
 */
public class BarrelFlipEffect extends ViewTransition {
	/**
	 * Outgoing view width plus gap; half of it is the pivot's x, and half minus childWidth is the
	 * wheel radius.
	 */
	private float cellSpan = 0;
	private float cellHeight = 0;
	private int nextColumns = 0;
	private int nextRows = 0;
	private int currentColumns = 0;
	private int currentRows = 0;
	/**
	 * Angle between neighbouring slots, 360 over the slot count; e.g. 4 columns by 5 rows gives 18
	 * degrees.
	 */
	private float currentCellAngle = 0;
	private float nextCellAngle = 0;
	private CellLayout nextLayout = null;
	private CellLayout currentLayout = null;	
	private boolean initialized = false;
	/**
	 * Turn of the middle phase, +45 or -45 by the sign of value at the first update.
	 */
	private float rotationAngle = 45;
	/**
	 * Wheel centre, set in the first update and passed to the phase methods.
	 */
	Vector2 pivot = new Vector2();
	private float radius = 0;
	/**
	 * Size data of the first child of the grid with more slots, used for the radius and the pivot
	 * height.
	 */
	private float childWidth = 0;
	private float childOriginY = 0;
	
	@Override
	public boolean getClip() {
		return false;
	}
	
	@Override
	public void finish() {
		// Only when a current layout exists and differs from the next one. Every cell of both
		// grids goes back to its grid point with rotation, 3D transform and opacity reset, and
		// both nodes return to their stored positions.
		if (currentLayout != null && nextLayout != currentLayout) {
			int[] location = new int[2];
			Vector2 anchor = new Vector2();
			CellLayoutHost prevLayoutParent = (CellLayoutHost) currentLayout.getParentNode();
			for (int y = 0; y < currentRows; y++) {
				for (int x = 0; x < currentColumns; x++) {
					Node cell = currentLayout.getChildAt(x, y);
					if (cell != null) {
						prevLayoutParent.cellToPoint(x, y, location);	
						cell.getAnchorPoint(anchor);				
						location[0] = (int) (location[0] - currentLayout.getX() + anchor.x * cell.getWidth());	
						location[1] = (int) (location[1] - currentLayout.getY() + anchor.y * cell.getHeight());
						cell.setPosition(location[0], location[1]);
						cell.setRotation(0);
						cell.disableTransformVisual3D();
						cell.setOpacity(1);
					}
				}
			}
			
			if(node != null) {
				node.setPosition(fromPosition);
			}
		
			if (toNode != null) {
				CellLayoutHost nextLayoutParent = nextLayout != null ? (CellLayoutHost) nextLayout.getParentNode() : null;
				for (int y = 0; nextLayout != null && y < nextRows; y++) {
					for (int x = 0; x < nextColumns; x++) {
						Node cell = nextLayout.getChildAt(x, y);
						if (cell != null) {
							nextLayoutParent.cellToPoint(x, y, location);	
							cell.getAnchorPoint(anchor);				
							location[0] = (int) (location[0] - nextLayout.getX() + anchor.x * cell.getWidth());	
							location[1] = (int) (location[1] - nextLayout.getY() + anchor.y * cell.getHeight());
							cell.setPosition(location[0], location[1]);
							cell.setRotation(0);
							cell.disableTransformVisual3D();
							cell.setOpacity(1);
						}
					}
				}
				
				toNode.setPosition(toPosition);
			}
		}
			
			
		// Cleared so the next run recomputes direction, pivot and radius.
		initialized = false;
		super.finish();
	}

	@Override
	public void update(float value) {
		if (!initialized) {
			if (toNode != null) {
				// Parks the incoming node one width plus gap on the side opposite the motion.
				toNode.setPosition(node.getX() - Math.signum(value) * (node.getWidth() + gap), node.getY());
			}
			if (value > 0) {
				rotationAngle = 45;
			} else {
				rotationAngle = -45;
			}
			// Example: view width 400, gap 20 and child width 80 give cellSpan 420, pivot x 210
			// and radius 130.
			pivot.set(cellSpan * 0.5f, cellHeight / 2 - childOriginY);
			radius = cellSpan/2 - childWidth;
	
			initialized = true;
		}
		
		// Thirds of |value| select the phase, and each phase's end angle equals the next phase's
		// start angle, so cells never jump.
		if (Math.abs(value) < 1f / 3) {
			if (currentLayout != null) {
				spinCellsAroundPivot(value, currentColumns, currentRows, currentCellAngle, 
						currentLayout, pivot);
			}
			
			if (nextLayout != null) {
				spinCellsAroundPivot(value, nextColumns, nextRows, nextCellAngle, 
						nextLayout, pivot);
			}
		} else if (Math.abs(value) < 2f / 3){
			if (currentLayout != null) {
				spinCells(value, currentColumns, currentRows, currentCellAngle, 
						currentLayout);
			}
			
			if (nextLayout != null) {
				spinCells(value, nextColumns, nextRows, nextCellAngle, 
						nextLayout);
			}
		} else {
			if (currentLayout != null) {
				tiltCells(value, currentColumns, currentRows, currentCellAngle, 
						currentLayout, pivot);
			}
			
			if (nextLayout != null) {		
				tiltCells(value, nextColumns, nextRows, nextCellAngle, 
						nextLayout, pivot);
			}
		}
		
		if (node != null && node != toNode) {
			// Slides the outgoing node one width plus gap over the run, with the incoming node a
			// full step behind. With width 400 and gap 20 at value 1, the outgoing node is 420
			// right of fromPosition and the incoming one sits at fromPosition.x.
			node.setX(fromPosition.x + (node.getWidth() + gap) * value);
		}
		
		if (toNode != null) {
			toNode.setX(node.getX() - Math.signum(value) * (node.getWidth() + gap));
		}
		
		super.update(value);
	}
	
	/**
	 * Middle phase: each cell sits on the wheel at its slot angle plus rotationAngle times the
	 * progress (0 at |value| 1/3, 1 at 2/3), and is turned by that same angle.
	 */
	public void spinCells(float value, int column, int row, float cellAngle, Node layout) {		
		// -90 and 270 point the same way, but the fold phase scales the angle up from zero, so
		// this choice sets which way cells swing out. At -90 the first slot sits at (pivot.x +
		// radius, pivot.y).
		float rootAngle = value > 0 ? -90 : 270;
		int angleIndex = 0;
		float rotationPercent = (Math.abs(value) - 1f / 3) * 3;
		
		// Slots are numbered from the last row upwards and left to right, counting empty cells
		// too, so every cell keeps a fixed slot.
		for (int y = row - 1; y >= 0; y--) {
			for (int x = 0; x < column; x++) {
				Node cell = ((CellLayout) layout).getChildAt(x, y);
				if (cell != null) {
					float angle = -angleIndex * cellAngle + rootAngle + rotationAngle * rotationPercent;
					cell.setRotation(angle);
					cell.setPosition(pivot.x + radius * MathUtils.cosDeg(90 + angle), 
							pivot.y - radius * MathUtils.sinDeg(angle + 90));
				}
				angleIndex++;
			}
		}
	}
	
	/**
	 * Fold phase: scales each cell's slot angle by 3*|value| and moves it the same fraction of the
	 * way from its grid point toward that angle's wheel point. At |value| 1/3 this matches the
	 * middle phase's start.
	 */
	public void spinCellsAroundPivot(float value, int columns, int rows, float cellAngle, Node layout,
			Vector2 pivot) {
		float rootAngle = value > 0 ? -90 : 270;
		int angleIndex = 0;
		
		if (Math.abs(value) < 1f / 3) {
			float affectedPercent = value * 3; 
			int [] location = new int[2];
			Vector2 anchor = new Vector2();
			CellLayoutHost prevLayoutParent = (CellLayoutHost) layout.getParentNode();
			for (int y = rows - 1; y >= 0; y--) {
				for (int x = 0; x < columns; x++) {
					Node cell = ((CellLayout) layout).getChildAt(x, y);
					if (cell != null) {
						prevLayoutParent.cellToPoint(x, y, location);	
						cell.getAnchorPoint(anchor);					
						location[0] = (int) (location[0] - layout.getX() + anchor.x * cell.getWidth());	
						location[1] = (int) (location[1] - layout.getY() + anchor.y * cell.getHeight());
						
						float angle = (-angleIndex * cellAngle + rootAngle) * Math.abs(affectedPercent);
						cell.setRotation(angle);
						float newX = pivot.x + radius * MathUtils.cosDeg(90 + angle);
						float newY = pivot.y - radius * MathUtils.sinDeg(angle + 90);
						cell.setPosition(location[0] + (newX - location[0]) * Math.abs(affectedPercent), 
								location[1] + (newY - location[1]) * Math.abs(affectedPercent));
					}
					angleIndex++;
				}
			}				
		}
	}

	@Override
	public void start(Node from, Node to) {	
		if (from == to) {
			to = null;
		}
		
		if (from == null) {
			return;
		}
		
		nextLayout = null;
		currentLayout = null;	
		nextColumns = 0;
		nextRows = 0;
		currentColumns = 0;
		currentRows = 0;
		
		// Counts stay 0 when to is not a host, so the loops over the incoming grid do nothing.
		if (to != null && to instanceof CellLayoutHost) {			
			nextLayout = ((CellLayoutHost) to).getCellLayout();
			nextColumns = ((CellLayoutHost) to).getColumnCount();
			nextRows = ((CellLayoutHost) to).getRowCount();
			nextCellAngle = 360f / (nextColumns * nextRows);		
		}
		
		// cellSpan and cellHeight come from the outgoing view only.
		if (from instanceof CellLayoutHost) {				
			cellSpan = from.getWidth() + gap;
			cellHeight = from.getHeight();
			currentColumns = ((CellLayoutHost) from).getColumnCount();
			currentRows = ((CellLayoutHost) from).getRowCount();
			currentCellAngle = 360f / (currentColumns * currentRows);
			currentLayout = ((CellLayoutHost) from).getCellLayout();
			
		}
		
		// Child size comes from the grid with more slots, the incoming one on a tie. If that grid
		// has no first child, the previous values are kept.
		if (nextColumns * nextRows < currentColumns * currentRows) {
			CellView child = null;
			if (currentLayout != null) {
				child = (CellView) currentLayout.getFirstChild();
			}		
			
			if (child != null) {
				// use the first child from the current layout
				childWidth = child.getWidth();
				childOriginY = child.getOriginY();
			}
		} else {
			CellView child = null;
			if (nextLayout != null) {
				child = (CellView) nextLayout.getFirstChild();
			}
							
			if (child != null) {
				//use the first child from the next layout
				childWidth = child.getWidth();
				childOriginY = child.getOriginY();
			}
		}		

		super.start(from, to);
	}
	
	/**
	 * Final phase: starts from the wheel turned by rotationAngle and blends each cell back to its
	 * grid point. Rotation shrinks to zero as progress goes from 0 at |value| 2/3 to 1 at |value|
	 * 1.
	 */
	public void tiltCells(float value, int columns, int rows, float cellAngle, Node layout, Vector2 pivot) {
		float rootAngle = value > 0 ? -90 : 270;
		int angleIndex = 0;
		
		float rotationPercent = (Math.abs(value) - 2f / 3) * 3 ;
		int [] location = new int[2];
		Vector2 anchor = new Vector2();
		CellLayoutHost prevLayoutParent = (CellLayoutHost) layout.getParentNode();
		for (int y = rows - 1; y >= 0; y--) {	// starts from the last row
			for (int x = 0; x < columns; x++) {
				Node cell = ((CellLayout) layout).getChildAt(x, y);
				if (cell != null) {
					prevLayoutParent.cellToPoint(x, y, location);	
					cell.getAnchorPoint(anchor);					
					location[0] = (int) (location[0] - layout.getX() + anchor.x * cell.getWidth());	
					location[1] = (int) (location[1] - layout.getY() + anchor.y * cell.getHeight());
					
					float angle = -angleIndex * cellAngle + rootAngle + rotationAngle;
					cell.setRotation(angle * (1 - rotationPercent));
					float newX = pivot.x + radius * MathUtils.cosDeg(90 + angle);
					float newY = pivot.y - radius * MathUtils.sinDeg(angle + 90);
					cell.setPosition(location[0] - (location[0] - newX) * (1 - rotationPercent), 
							location[1] - (location[1] - newY) * (1 - rotationPercent));
				}
				angleIndex++;
			}
		}
	}
	
}
