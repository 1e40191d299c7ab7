/*
 * Animates a 3D Y-axis flip from node to an optional toNode, and the sign of the progress value
 * chooses the direction. The first update saves each node's anchor, ignore-anchor flag and
 * position, then re-anchors the node on its left or right edge. Every update then sets rotation
 * and opacity from the progress. finish restores the saved anchors and flags, moves the nodes to
 * fromPosition and toPosition at scale and opacity 1, and clears prepared so the next run sets up
 * again.
 */
package com.milarix.uiengine.barrels;

import com.badlogic.gdx.math.Vector2;
import com.milarix.uiengine.nodes.Node;

public class FlipTransition2 extends ViewTransition {
	/**
	 * Guards the one-time setup in update and is reset by finish.
	 */
	private boolean prepared = false;
	
	private float widthOffset = 0.0f;
	
	private Vector2 previousPosition = new Vector2();
	private Vector2 currentPosition = new Vector2();
	private Vector2 previousAnchor = new Vector2();
	private Vector2 currentAnchor = new Vector2();
	private boolean previousIgnoreAnchor = false;
	private boolean currentIgnoreAnchor = false;

	@Override
	public void finish() {
		if (toNode != null) {
			// The flag and anchor are restored before setPosition so the position is applied in
			// the node's original anchor mode.
			toNode.ignoreAnchorPointForPosition(previousIgnoreAnchor);
			toNode.setAnchorPoint(previousAnchor);
			toNode.setPosition(toPosition);
			toNode.setScale(1.0f);

			toNode.disableTransformVisual3D();
			toNode.setOpacity(1.0f);
		}
		
		node.ignoreAnchorPointForPosition(currentIgnoreAnchor);
		node.setAnchorPoint(currentAnchor);
		node.setPosition(fromPosition);
		node.setScale(1.0f);

		node.disableTransformVisual3D();
		node.setOpacity(1.0f);
		
		prepared = false;
		super.finish();
	}
	
	@Override
	public void update(float time) {
		//设置状态
		if (!prepared) {
			if (toNode != null) {
				//备份toNode属性
				previousIgnoreAnchor = toNode.isIgnoreAnchorPointForPosition();
				
				// For positive time, toNode sits at the outgoing node's x and pivots on its left
				// edge; otherwise it sits one width further right and pivots on its right edge.
				if (time > 0) {
					toNode.setX(fromPosition.x);
					//如果ignoreAnchor点模式，则修改位置时不用基于anchor坐标系，
					//为了后续一致依此备份位置，修改anchorPoint
					if(previousIgnoreAnchor) {
						previousPosition.set(toNode.getX(), toNode.getY());
					}
					else {
						// When the anchor applies to position, the origin offset is subtracted so
						// the saved position can be reapplied after the anchor changes.
						previousPosition.set(toNode.getX()-toNode.getOriginX(), toNode.getY()-toNode.getOriginY());
					}
					toNode.getAnchorPoint(previousAnchor);
					toNode.setAnchorPoint(0.0f, 0.0f);
					toNode.setPosition(previousPosition);
				}
				else {
					toNode.setX(fromPosition.x + widthOffset);
					if(previousIgnoreAnchor) {
						previousPosition.set(toNode.getX(), toNode.getY());
					}
					else {
						previousPosition.set(toNode.getX()-toNode.getOriginX(), toNode.getY()-toNode.getOriginY());
					}
					toNode.getAnchorPoint(previousAnchor);
					toNode.setAnchorPoint(1.0f, 0.0f);
					toNode.setPosition(previousPosition.x, previousPosition.y);
				}
				
				// Anchor-relative positioning is forced on for the flip, and finish puts back the
				// saved flag.
				toNode.ignoreAnchorPointForPosition(false);
			}
			
			//备份node属性
			currentIgnoreAnchor = node.isIgnoreAnchorPointForPosition();
			if(currentIgnoreAnchor) {
				currentPosition.set(node.getX(), node.getY());
			}
			else {
				currentPosition.set(node.getX()-node.getOriginX(), node.getY()-node.getOriginY());
			}
			node.getAnchorPoint(currentAnchor);
			node.ignoreAnchorPointForPosition(false);
			
			// Going forward, node's anchor moves to its right edge and its x shifts by widthOffset
			// so the pivot lands on that edge.
			if (time > 0) {
				node.setAnchorPoint(1.0f, 0.0f);
				node.setPosition(currentPosition.x + widthOffset, currentPosition.y);
			}
			else {
				node.setAnchorPoint(0.0f, 0.0f);
				node.setPosition(currentPosition.x, currentPosition.y);
			}

			prepared = true;
		}
		
		// Forward example, time 0.5: node turns to -90° at opacity 0.5, and toNode turns to -52.5°
		// with opacity 0.5 when fadeEnabled.
		if (time > 0) {
			node.setToRotationYVisual3D(-180.0f * time);
			node.setOpacity(1.0f - time);
			
			if (toNode != null) {
				toNode.setToRotationYVisual3D(-105.0f * (1.0f - time));
				
				if (fadeEnabled) {
					toNode.setOpacity(time);
				}
			}
		}
		else {
			// Backward example, time -0.5: node turns to -52.5° at opacity 0.5, and toNode turns
			// to -90°.
			node.setToRotationYVisual3D(105.0f * time);
			node.setOpacity(1.0f + time);
			
			if (toNode != null) {
				toNode.setToRotationYVisual3D(-180.0f * (1.0f + time));
				
				if (fadeEnabled) {
					toNode.setOpacity(-time);
				}
			}
		}
		
		super.update(time);
	}
	
	@Override
	public void start(Node fromNode,Node toNode) {
		// The width is read before super.start so update offsets the pivot by the outgoing node's
		// width.
		widthOffset = fromNode.getWidth();
		super.start(fromNode, toNode);
	}
}
