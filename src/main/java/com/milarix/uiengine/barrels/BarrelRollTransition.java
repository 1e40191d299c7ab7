/*
 * Animates a switch between two cell-grid views as a rolling barrel, driven by a signed progress
 * whose size runs from 0 to 1. start records each side's CellLayout, grid size, z-order and the
 * barrel width. update then picks a phase by |progress|: spread below 1/8, shaded up to 7/8, faded
 * above that. In each phase it moves, 3D-rotates and sets the opacity of every occupied cell of
 * both layouts. finish returns every cell to its grid slot with 3D off and opacity 1, and restores
 * both z-orders.
 */
package com.milarix.uiengine.barrels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.widgets.celllayout.CellLayout;
import com.milarix.uiengine.widgets.celllayout.CellLayoutHost;

public class BarrelRollTransition extends ViewTransition {
	
	/**
	 * Either layout stays null when that side is not a CellLayoutHost, and its cells are then not
	 * touched.
	 */
	private CellLayout toLayout = null, fromLayout = null;
	private int fromColumns, fromRows, toColumns, toRows;	
	private int fromZOrder, toZOrder;
	/**
	 * Barrel face width: half of it is the x every cell converges on and the z distance of the
	 * rotation axis.
	 */
	private float cellWidth;
	
	/**
	 * Set once the incoming node has been moved onto the outgoing node's position; finish clears
	 * it so the next run does that again.
	 */
	private boolean started = false;
	
	/**
	 * Last phase, |progress| from 7/8 to 1: progressMapped = 8|p| - 7 runs from 0 to 1, sliding
	 * each cell from the barrel centre back to its grid x and unwinding its column angle to 0. The
	 * incoming layout's angle here starts where the shaded phase left it; for example, with 4
	 * columns column 0 starts at -67.5°.
	 */
	private void layoutCellsFaded(Node layout, int cellX, int cellY, float progress, float toOpacity, boolean reverse){
		float cellHalfWidth = cellWidth/2;
		
		float progressMapped = Math.abs(progress) * 8 - 7;
		
		float angle = 180f/cellX;
		
		if(layout instanceof CellLayout){
			int[] position = new int[2];
			Vector2 anchor = new Vector2();
			final CellLayoutHost host = (CellLayoutHost)layout.getParentNode();
			for(int j = 0; j < cellY; j++){
				for(int i = 0; i < cellX; i++){
					Node child = ((CellLayout)layout).getChildAt(i, j);
					if(child != null){
						host.cellToPoint(i, j, position);
						child.getAnchorPoint(anchor);
						
						// Subtracting the layout's x/y and adding the anchor share of the child's
						// size gives the resting slot position, the same value finish restores.
						position[0] = (int)(position[0] - layout.getX() + child.getWidth() * anchor.x);
						position[1] = (int)(position[1] - layout.getY() + child.getHeight() * anchor.y);
						
						child.setPosition(cellHalfWidth + (position[0] - cellHalfWidth) * progressMapped, position[1]);
												
						// Translate back, rotate, then translate forward, so the cell turns about
						// a vertical axis cellHalfWidth away along z rather than about itself;
						// this is what bends the row into a cylinder.
						child.setToTranslationVisual3D(0, 0, -cellHalfWidth);
						
						child.rotateYVisual3D(((i - (cellX - 1)/2f) * angle) * (1 - progressMapped));
						
						child.translateVisual3D(0, 0, cellHalfWidth);
						
						Color color = child.getColor();
						color.a = toOpacity;
						child.setColor(color);
					}
				}
			}
		}
	}

	/**
	 * Middle phase: progressMapped = 8(|p| - 1/8)/6 goes from 0 at 1/8 to 1 at 7/8 and turns the
	 * whole barrel 180° in the direction of progress's sign, while every cell stays at x =
	 * cellHalfWidth. Cells facing away (-cos(rot) >= 0) are dimmed, down to 0.3 opacity when
	 * turned fully round; cells facing forward stay opaque.
	 */
	private void layoutCellsShaded(Node layout, int cellX, int cellY, float progress, boolean reverse){
		
		float startRadius = 0;
		float startAngle = 0;	
		float progressMapped = 8 * (Math.abs(progress) - 1/8f) / 6;
		
		float cellHalfWidth = cellWidth/2;
		
		float angle = 180f/cellX;
		float rotationOffset = reverse ? -180 : 0;
		
		if(layout instanceof CellLayout){
			int[] position = new int[2];
			Vector2 anchor = new Vector2();
			final CellLayoutHost host = (CellLayoutHost)layout.getParentNode();
			for(int j = 0; j < cellY; j++){
				for(int i = 0; i < cellX; i++){
					Node child = ((CellLayout)layout).getChildAt(i, j);
					if(child != null){
						host.cellToPoint(i, j, position);
						
						Color color = child.getColor();
						child.getAnchorPoint(anchor);
						
						position[0] = (int)(position[0] - layout.getX() + child.getWidth() * anchor.x);
						position[1] = (int)(position[1] - layout.getY() + child.getHeight() * anchor.y);
											
						// Example: with 3 columns, the outgoing middle column at |p| = 0.5 has
						// progressMapped 0.5, so rot = -90·sign(p).
						float rot = - ((i - (cellX - 1)/2f) * angle + rotationOffset) 
								- 180 * progressMapped * Math.signum(progress);
						
						// For back-facing cells, startAngle is the cell's angle at the phase
						// boundary nearest the progress (7/32 or 25/32), so startAlpha is the
						// dimmed opacity it would have there.
						if(-com.badlogic.gdx.math.MathUtils.cosDeg(-rot) > 0){
							if(Math.abs(progress) > 7/32f){
								if(Math.abs(progress) > 25/32f){
									startRadius = 25/32f;
								}
							}else{
								startRadius =  7/32f;
							}
														
							startAngle = (float)((cellX - 1)/2f * angle - i * angle + rotationOffset) - 8 * (startRadius - 1/8f) / 6 * 180 * Math.signum(progress);
						}
												
						float absAngle = -com.badlogic.gdx.math.MathUtils.cosDeg(-rot);
						
						if(absAngle >= 0){
							float startAlpha = 0.3f + 0.7f * (1 - -com.badlogic.gdx.math.MathUtils.cosDeg(-startAngle));
							// Outside 7/32–25/32 the opacity ramps linearly: from 0 at 1/8 up to
							// startAlpha at 7/32, and from startAlpha at 25/32 down to 0 at 7/8.
							// This matches the 0 opacity the spread phase gives the incoming
							// layout.
							if(Math.abs(progress) > 7/32f){
								if(Math.abs(progress) <= 25/32f)
									color.a = (1 - absAngle) * 0.7f + 0.3f;
								else 
									color.a = (7/8f - Math.abs(progress)) * startAlpha / (3/32f); 
							}else {
								color.a = (1/8f - Math.abs(progress)) * startAlpha / (-3/32f); 
							}
						}else{
							color.a = 1;
						}
						
						child.setPosition(cellHalfWidth, position[1]);
						
						child.setToTranslationVisual3D(0, 0, -cellHalfWidth);
						
						child.rotateYVisual3D(-rot);
						
						child.translateVisual3D(0, 0, cellHalfWidth);
						
						child.setColor(color);
					}
				}
			}
		}
	}

	
	/**
	 * First phase: progressMapped = 8|p| pulls each cell from its grid x toward cellHalfWidth
	 * while bending it toward its barrel angle; the incoming layout gets an extra -180° so it is
	 * built on the far side. Example: cellWidth 480, x = 100, |p| = 1/16 gives x = 170.
	 */
	private void layoutCellsSpread(Node layout, int cellX, int cellY, float progress, float toOpacity, boolean reverse){
		float cellHalfWidth = cellWidth/2;
		
		float progressMapped = 8 * progress * Math.signum(progress);
		
		float angle = 180f/cellX;
		float rotationOffset = reverse ? -180 : 0;
		
		if(layout instanceof CellLayout){
			int[] position = new int[2];
			Vector2 anchor = new Vector2();
			final CellLayoutHost host = (CellLayoutHost)layout.getParentNode();
			for(int j = 0; j < cellY; j++){
				for(int i = 0; i < cellX; i++){
					Node child = ((CellLayout)layout).getChildAt(i, j);
					if(child != null){
						host.cellToPoint(i, j, position);
						child.getAnchorPoint(anchor);
						
						position[0] = (int)(position[0] - layout.getX() + child.getWidth() * anchor.x);
						position[1] = (int)(position[1] - layout.getY() + child.getHeight() * anchor.y);
						
						child.setPosition(position[0] + (cellHalfWidth - position[0]) * progressMapped, position[1]);
												
						child.setToTranslationVisual3D(0, 0, -cellHalfWidth);
						
						child.rotateYVisual3D(((i - (cellX - 1)/2f) * angle + rotationOffset) * progressMapped);
						
						child.translateVisual3D(0, 0, cellHalfWidth);
						
						Color color = child.getColor();
						color.a = toOpacity;
						child.setColor(color);
					}
				}
			}
		}
	}
	
	/**
	 * started is cleared, so a later run again places the incoming node on the outgoing one before
	 * rolling.
	 */
	@Override
	public void finish() {
		if(fromLayout != null){
			fromLayout.disableTransformVisual3D();
			if(fromLayout instanceof CellLayout){
				int[] position = new int[2];
				Vector2 anchor = new Vector2();
				final CellLayoutHost host = (CellLayoutHost)fromLayout.getParentNode();
				for(int j = 0; j < fromRows; j++){
					for(int i = 0; i < fromColumns; i++){
						Node child = fromLayout.getChildAt(i, j);
						if(child != null){
							host.cellToPoint(i, j, position);
							child.getAnchorPoint(anchor);
							
							position[0] = (int)(position[0] - fromLayout.getX() + child.getWidth() * anchor.x);
							position[1] = (int)(position[1] - fromLayout.getY() + child.getHeight() * anchor.y);
							
							child.setPosition(position[0],  position[1]);
							child.disableTransformVisual3D();		
							child.setOpacity(1);
						}
					}
				}
			}
		}
		
		if(toLayout != fromLayout && toLayout != null){
			if(toLayout instanceof CellLayout){
				
				toLayout.disableTransformVisual3D();
				toNode.setPosition(toPosition);
				
				int[] position = new int[2];
				Vector2 anchor = new Vector2();
				final CellLayoutHost host = (CellLayoutHost)toLayout.getParentNode();
				for(int j = 0; j < toRows; j++){
					for(int i = 0; i < toColumns; i++){
						Node child = toLayout.getChildAt(i, j);
						if(child != null){
							host.cellToPoint(i, j, position);
							
							child.getAnchorPoint(anchor);
							
							position[0] = (int)(position[0] - toLayout.getX() + child.getWidth() * anchor.x);
							position[1] = (int)(position[1] - toLayout.getY() + child.getHeight() * anchor.y);
							
							child.setPosition(position[0],  position[1]);
							child.disableTransformVisual3D();		
							child.setOpacity(1);
						}
					}
				}
			}
		}
		
		if(toNode != null){
			toNode.setZOrder(toZOrder);
		}
		if(node != null){
			node.setZOrder(fromZOrder);
		}
		started = false;
		super.finish();
	}
	
	@Override
	public void update(float progress){
		if(!started){
			if(toNode != null) toNode.setPosition(node.getX(), node.getY());
			started = true;
		}
		
		if(Math.abs(progress) < 1/8f) {
															
			if(fromLayout != null)layoutCellsSpread(fromLayout, fromColumns, fromRows, progress, 1, false);
			if(toLayout != null)layoutCellsSpread(toLayout, toColumns, toRows, progress, 0, true);
							
		}else if(Math.abs(progress) > 7/8f){
			
			if(fromLayout != null)layoutCellsFaded(fromLayout, fromColumns, fromRows, progress, 0, false);
			if(toLayout != null)layoutCellsFaded(toLayout, toColumns, toRows, progress, 1, true);
				
		}else {
					
			// The incoming node is drawn in front once |p| passes 0.5, when the roll has brought
			// it round.
			if(Math.abs(progress) > 0.5f) {
				if(node != null) node.setZOrder(-1);
				if(toNode != null) toNode.setZOrder(1);
			}else {
				if(node != null) node.setZOrder(1);
				if(toNode != null) toNode.setZOrder(-1);
			}
			
			if(fromLayout != null)layoutCellsShaded(fromLayout, fromColumns, fromRows, progress, false);
			if(toLayout != null)layoutCellsShaded(toLayout, toColumns, toRows, progress, true);
				
		}
		
		super.update(progress);
		
	}
	
	@Override
	public boolean getClip(){
		return false;
	}
	
	@Override
	public void start(Node from, Node to) {
		// Passing the same node as both sides means there is no incoming view; when from is null
		// nothing is recorded.
		Node toNew = (from == to) ? null : to;
		if(from != null){
			toLayout = null;
			fromLayout = null;
			if(toNew != null) toZOrder = toNew.getZOrder();
			fromZOrder = from.getZOrder();
			if(toNew != null && toNew instanceof CellLayoutHost) {
				toLayout = ((CellLayoutHost)toNew).getCellLayout();
				toColumns = ((CellLayoutHost)toNew).getColumnCount();
				toRows = ((CellLayoutHost)toNew).getRowCount();
			}
			if(from instanceof CellLayoutHost){
				fromLayout = ((CellLayoutHost)from).getCellLayout();
				fromColumns = ((CellLayoutHost)from).getColumnCount();
				fromRows = ((CellLayoutHost)from).getRowCount();
				if(fromLayout != null) cellWidth = fromLayout.getWidth();
				else cellWidth = Gdx.graphics.getWidth();
			}	
			super.start(from, toNew);
		}
		
	}
	

}
