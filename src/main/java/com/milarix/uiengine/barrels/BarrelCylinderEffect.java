/*
 * Animates a switch between two cell grids as a barrel. In the fold phase, each layout's cells
 * leave their grid points and gather onto a cylinder. The cylinder then turns half a revolution,
 * and in the unfold phase the cells spread back onto the grid. start records both layouts, their
 * column and row counts, the cylinder size and the z orders. update picks a phase from |value| and
 * sets a 3D transform on every cell of both layouts. finish returns each cell to its grid point
 * with no 3D transform and opacity 1, and restores the saved z orders.
 */
package com.milarix.uiengine.barrels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.widgets.celllayout.CellLayout;
import com.milarix.uiengine.widgets.celllayout.CellLayoutHost;

/**
 * Cylindrical
 */
public class BarrelCylinderEffect extends ViewTransition {
	
	/**
	 * Grids of the outgoing and incoming views, taken from CellLayoutHost nodes in start; the
	 * incoming one stays null when to is not a host or is the same node as from.
	 */
	private CellLayout nextLayout = null;
	private CellLayout currentLayout = null;
	/**
	 * Column and row counts read from each host in start; they bound every cell loop.
	 */
	private int nextColumns;
	private int nextRows;
	private int currentColumns;
	private int currentRows;
	
	/**
	 * Set by the first update after start so toNode is moved onto node once per run; finish clears
	 * it for the next run.
	 */
	private boolean initialized = false;
	
	/**
	 * Cylinder size: the outgoing layout's size, or the screen size when the host has no layout.
	 * Half the width is the cylinder radius, and the height scales the vertical tilt.
	 */
	private float width;
	private float height;
	
	/**
	 * Share of the opacity span that stays as a floor during the turn phase; set in start to 30%
	 * of fromOpacity minus toOpacity.
	 */
	private float fadeThreshold = 0;
	
	@Override
	public boolean getShowFrom() {
		return false;
	}
	
	@Override
	public boolean getInteractive() {
		return false;
	}
	
	/**
	 * Turn phase, for |value| between 1/8 and 7/8. Every cell is stacked at the layout centre and
	 * spread only by 3D rotation: columns go round the cylinder and rows tilt up to 60 degrees.
	 * The whole cylinder is turned by 180 degrees times the phase progress.
	 */
	private void wrapCellsWithFade(Node target, int columns, int rows, float value, boolean next) {
        float opacity = 0f;
        float cellAlpha = 0;

        float rx = width / 2f;
        // Progress through the turn phase, 0 at |value| 1/8 and 1 at 7/8; e.g. |value| 0.5 gives
        // 8*0.375/6 = 0.5.
        float percent = 8 * (Math.abs(value) - 1f / 8) / 6;

        // Columns share a half circle equally, so 4 columns sit 45 degrees apart.
        float unitAngleY = 180f / columns;

        // The incoming layout is offset by a half turn, which keeps it on the far side of the
        // cylinder until the turn brings it round.
        float angleSurplus = next ? -180 : 0f;

        if (target instanceof CellLayout) {

            int[] location = new int[2];
            Vector2 anchor = new Vector2();
            // Cell points come from the host, so a layout with no parent is left as it is.
            CellLayoutHost layoutParent = (CellLayoutHost) target.getParentNode();
            if (layoutParent != null) {
                for (int y = 0; y < rows; y++) {
                    for (int x = 0; x < columns; x++) {
                        Node cell = ((CellLayout) target).getChildAt(x, y);
                        if (cell != null) {
                            layoutParent.cellToPoint(x, y, location);
                            cell.getAnchorPoint(anchor);
                            // Converts the host's cell point into layout-local coordinates and
                            // adds the anchor fraction of the cell size. Every phase and finish
                            // use this same formula, so animated and final positions agree; the
                            // int cast truncates.
                            location[0] = (int) (location[0] - target.getX() + anchor.x * cell.getWidth());
                            location[1] = (int) (location[1] - target.getY() + anchor.y * cell.getHeight());

                            // Column angle from the centre column plus the half-turn offset, then
                            // the shared turn in the direction of value's sign. Example: 4
                            // columns, x = 0, outgoing, percent 0.5, value > 0 gives 67.5 - 90 =
                            // -22.5 degrees.
                            float angley = -((x - (columns - 1) / 2f) * unitAngleY + angleSurplus) -
                                    180 * percent * Math.signum(value);
                            // Maps the cell's vertical point to a tilt of +60 degrees at y = 0, 0
                            // at mid-height and -60 at y = height.
                            float anglex = -60 * ((location[1] + cell.getOriginY()) * 2 / height - 1);

                            // For cells where -cos(angley) is positive, the turn progress is
                            // frozen at a ramp edge. At or below |value| 0.21875 it uses 0.21875,
                            // whose progress 8*(0.21875-1/8)/6 is exactly 1/8. Above 0.78125 it
                            // uses 0.78125, progress 7/8. cellAlpha then has the same cosine as
                            // angley would have at that frozen progress.
                            if (-MathUtils.cosDeg(-angley) > 0) {
                                if (Math.abs(value) > 0.21875f) {
                                    if (Math.abs(value) > 0.78125f) {
                                        opacity = 0.78125f;
                                    }
                                } else {
                                    opacity = 0.21875f;
                                }
                                cellAlpha = (float) ((columns - 1) / 2f * unitAngleY - x * unitAngleY + angleSurplus) -
                                        8 * (opacity - 1f / 8) / 6 * 180 * Math.signum(value);
                            }

                            // Alpha follows opa = -cos(angley), which is 0 at 90 degrees and 1 at
                            // 180. Cells where it is negative get fromOpacity.
                            if (fadeEnabled) {
                                Color c = cell.getColor();
                                final float opa = -MathUtils.cosDeg(-angley);
                                if (opa >= 0) {
                                    float f = toOpacity + fadeThreshold + opacityDelta * (1 - -MathUtils.cosDeg(-cellAlpha));

                                    // In the middle band, alpha runs from fromOpacity at opa 0 to
                                    // toOpacity + fadeThreshold at opa 1; with from 1 and to 0,
                                    // that is 1.0 down to 0.3. In the two ramps, f is that
                                    // middle-band alpha taken at the frozen angle. f is scaled by
                                    // a factor rising 0 to 1 over |value| 0.125 to 0.21875, or
                                    // falling 1 to 0 over 0.78125 to 0.875, and added to
                                    // toOpacity.
                                    if (Math.abs(value) > 0.21875f) {
                                        if (Math.abs(value) <= 0.78125f) {
                                            c.a = (1 - opa) * opacityDelta + (toOpacity + fadeThreshold);
                                        } else {
                                            c.a = toOpacity + f * (0.875f - Math.abs(value)) / 0.09375f;
                                        }
                                    } else {
                                        c.a = toOpacity + f * (0.125f - Math.abs(value)) / -0.09375f;
                                    }
                                } else {
                                    c.a = fromOpacity;
                                }
                                cell.setColor(c);
                            }

                            // All cells share the layout centre as their position; only the
                            // transform below separates them.
                            cell.setPosition(width / 2f, height / 2f);

                            // Offsets by -rx in depth, rotates, then offsets back, so the
                            // rotations swing each cell round a centre rx away, on a cylinder
                            // whose radius is half the layout width.
                            cell.setToTranslationVisual3D(0, 0, -rx);
                            cell.rotateYVisual3D(-angley);
                            cell.rotateXVisual3D(anglex);
                            cell.translateVisual3D(0, 0, rx);
                        }
                    }
                }
            }
        }
    }
	
	/**
	 * Unfold phase, |value| above 7/8. percent runs from 0 at 7/8 to 1 at |value| 1. At 0 each
	 * cell sits at the centre with full column and row rotation; at 1 it is at its grid point with
	 * both rotations zero. alpha is applied unchanged.
	 */
	private void wrapCellsCylindrical(Node target, int columns, int rows, float value, float alpha, boolean next) {

        float rx = width / 2f;
        float percent = 8 * Math.abs(value) - 7;

        float unitAngleY = 180f / columns;
        // Rows share 120 degrees, matching the ±60 tilt used in the other phases; e.g. 4 rows sit
        // 30 degrees apart.
        float unitAngleX = 120f / rows;

        if (target instanceof CellLayout) {

            int[] location = new int[2];
            Vector2 anchor = new Vector2();
            CellLayoutHost layoutParent = (CellLayoutHost) target.getParentNode();
            if (layoutParent != null) {
                for (int y = 0; y < rows; y++) {
                    for (int x = 0; x < columns; x++) {
                        Node cell = ((CellLayout) target).getChildAt(x, y);
                        if (cell != null) {
                            layoutParent.cellToPoint(x, y, location);
                            cell.getAnchorPoint(anchor);
                            location[0] = (int) (location[0] - target.getX() + anchor.x * cell.getWidth());
                            location[1] = (int) (location[1] - target.getY() + anchor.y * cell.getHeight());

                            // Example with width 400, a cell at x 50 and percent 0.5: 200 +
                            // (50-200)*0.5 = 125, halfway from the centre back to the grid.
                            cell.setPosition(width / 2f + (location[0] - width / 2f) * percent,
                                    location[1] + (1 - percent) * (height / 2f - location[1]));
                            cell.setToTranslationVisual3D(0, 0, -rx);

                            cell.rotateYVisual3D((x - (columns - 1) / 2f) * unitAngleY * (1 - percent));
                            cell.rotateXVisual3D((1 - percent) *
                                    (-(y - (rows - 1) / 2f) * unitAngleX));
                            cell.translateVisual3D(0, 0, rx);

                            if (fadeEnabled) {
                                Color c = cell.getColor();
                                c.a = alpha;
                                cell.setColor(c);
                            }
                        }
                    }
                }
            }
        }
    }
	
	/**
	 * Fold phase, |value| below 1/8. percent = 8*|value| rises from 0, where cells are at their
	 * grid points and unrotated, to 1 at |value| 1/8. There position and angles equal the turn
	 * phase's start: the centre position, the column angle with the half-turn offset, and the
	 * height-based tilt.
	 */
	private void foldCellsCylindrical(Node target, int columns, int rows, float value, float alpha, boolean next) {
        float rx = width / 2f;
        float percent = 8 * value * Math.signum(value);

        float unitAngleY = 180f / columns;

        float angleSurplus = next ? -180 : 0f;

        if (target instanceof CellLayout) {

            int[] location = new int[2];
            Vector2 anchor = new Vector2();
            CellLayoutHost layoutParent = (CellLayoutHost) target.getParentNode();
            if (layoutParent != null) {
                for (int y = 0; y < rows; y++) {
                    for (int x = 0; x < columns; x++) {
                        Node cell = ((CellLayout) target).getChildAt(x, y);
                        if (cell != null) {
                            layoutParent.cellToPoint(x, y, location);
                            cell.getAnchorPoint(anchor);
                            location[0] = (int) (location[0] - target.getX() + anchor.x * cell.getWidth());
                            location[1] = (int) (location[1] - target.getY() + anchor.y * cell.getHeight());

                            float anglex = -60 * ((location[1] + cell.getOriginY()) * 2 / height - 1);

                            cell.setPosition(location[0] + (width / 2f - location[0]) * percent,
                                    location[1] + (height / 2f - location[1]) * percent);
                            cell.setToTranslationVisual3D(0, 0, -rx);
                            cell.rotateYVisual3D((angleSurplus + (x - (columns - 1) / 2f) * unitAngleY) * percent);
                            cell.rotateXVisual3D(anglex * percent);
                            cell.translateVisual3D(0, 0, rx);

                            if (fadeEnabled) {
                                Color c = cell.getColor();
                                c.a = alpha;
                                cell.setColor(c);
                            }
                        }
                    }
                }
            }
        }
    }
	
	/**
	 * Resets the outgoing grid's cells to grid points, 3D transforms off and opacity 1. Does the
	 * same for the incoming grid when it is a different layout. Then puts back the z orders saved
	 * in start and clears initialized before super.finish.
	 */
	@Override
	public void finish() {
		if (currentLayout != null) {
			currentLayout.disableTransformVisual3D();
			if (currentLayout instanceof CellLayout) {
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
							cell.disableTransformVisual3D();
							cell.setOpacity(1);
						}
					}
				}
			}
		}
		
		// The incoming layout is reset only when it is distinct, so a shared layout is not handled
		// twice. toNode returns to toPosition only on this path, undoing the overlap set up in the
		// first update.
		if (nextLayout != currentLayout) {
			if (nextLayout != null && nextLayout instanceof CellLayout) {
				nextLayout.disableTransformVisual3D();
				
				toNode.setPosition(toPosition);
                
                int [] location = new int[2];
                Vector2 anchor = new Vector2();								
                CellLayoutHost nextLayoutParent = (CellLayoutHost) nextLayout.getParentNode();
                for (int y = 0; y < nextRows; y++) {	
                    for (int x = 0; x < nextColumns; x++) {
                        Node cell = nextLayout.getChildAt(x, y);
                        if (cell != null) {
                            nextLayoutParent.cellToPoint(x, y, location);	
                            cell.getAnchorPoint(anchor);				
                            location[0] = (int) (location[0] - nextLayout.getX() + anchor.x * cell.getWidth());	
                            location[1] = (int) (location[1] - nextLayout.getY() + anchor.y * cell.getHeight());
                            cell.setPosition(location[0], location[1]);
                            cell.disableTransformVisual3D();
                            cell.setOpacity(1);
                        }
                    }
                }
			}
		}
		
		if (toNode != null) {
			toNode.setZOrder(nextZOrder);
		}		
		if (node != null) {
			node.setZOrder(currentZOrder);
		}	
		
		// Cleared so the next run's first update re-aligns toNode.
		initialized = false;		
		super.finish();
	}

	/**
	 * Picks a phase from |value|: fold below 1/8, unfold above 7/8, turn in between. Both layouts
	 * get the same value on every call. In the turn phase, the outgoing node has z order 1 and the
	 * incoming -1 until |value| passes 1/2, halfway through the half turn, and then they swap.
	 */
	@Override
	public void update(float value) {
		if (!initialized) {
			if (toNode != null) {
				// Stacks the incoming node on the outgoing one so both cylinders share one centre.
				toNode.setPosition(node.getX(), node.getY());
			}
			
			initialized = true;
		}		
		
		if (Math.abs(value) < (float) 1 / 8) {
			if (currentLayout != null) {
				foldCellsCylindrical(currentLayout, currentColumns, currentRows, value, fromOpacity, false);
			}
			
			if(nextLayout != null) {
                foldCellsCylindrical(nextLayout, nextColumns, nextRows, value, toOpacity, true);
            }
		} else if(Math.abs(value) > 1 - (float) 1 / 8) {
			if (currentLayout != null) {
				wrapCellsCylindrical(currentLayout, currentColumns, currentRows, value, toOpacity, false);
			}
			
			if(nextLayout != null) {
                wrapCellsCylindrical(nextLayout, nextColumns, nextRows, value, fromOpacity, true);
            }
		} else {
			if (Math.abs(value) > 1f / 2) {
				if (node != null) {
					node.setZOrder(-1);
				}
				
				if (toNode != null) {
					toNode.setZOrder(1);
				}
			} else {
				if (node != null) {
					node.setZOrder(1);
				}
				
				if (toNode != null) {
					toNode.setZOrder(-1);
				}
			}
			if (currentLayout != null) {
				wrapCellsWithFade(currentLayout, currentColumns, currentRows, value, false);
			}
			
			if(nextLayout != null) {
                wrapCellsWithFade(nextLayout, nextColumns, nextRows, value, true);
            }
		}
		
		super.update(value);
	}
	
	private int currentZOrder;
	private int nextZOrder;
	/**
	 * from == to drops to, so the same grid is not animated as both sides. A null from returns
	 * before any field is reset or super.start runs.
	 */
	@Override
	public void start(Node from, Node to) {	
		if (from == to) {
			to = null;
		}
		
		if (from == null) {
			return;
		}			
		
		currentLayout = null;
		nextLayout = null;
		if (to != null && to instanceof CellLayoutHost) {            
            nextLayout = ((CellLayoutHost) to).getCellLayout();
            nextColumns = ((CellLayoutHost) to).getColumnCount();
            nextRows = ((CellLayoutHost) to).getRowCount();
		}
		// Saved so finish can undo the z order changes made during the middle phase.
		if (to != null) {
			nextZOrder = to.getZOrder();
		}
		currentZOrder = from.getZOrder();
		
		if (from != null && from instanceof CellLayoutHost) {			
			currentLayout = ((CellLayoutHost) from).getCellLayout();
			currentColumns = ((CellLayoutHost) from).getColumnCount();
			currentRows = ((CellLayoutHost) from).getRowCount();
			
			if (currentLayout != null) {
				width = currentLayout.getWidth();
				height = currentLayout.getHeight();
			} else {
				width = Gdx.graphics.getWidth();
				height = Gdx.graphics.getHeight();
			}		
		}	
		
		super.start(from, to);	
		
		// The two split fromOpacity - toOpacity 30/70, so toOpacity + fadeThreshold + opacityDelta
		// equals fromOpacity; e.g. from 1 and to 0.2 give 0.24 and 0.56.
		fadeThreshold = 0.3f * (fromOpacity - toOpacity);
		opacityDelta = 0.7f * (fromOpacity - toOpacity);
	}
	
	
}
