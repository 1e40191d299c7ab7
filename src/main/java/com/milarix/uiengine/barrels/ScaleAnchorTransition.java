/*
 * Squeezes the leaving node horizontally towards one edge while the incoming node stretches out
 * from the opposite edge. It does this by pinning each node's anchor to a side and scaling on X.
 * The first update saves both nodes' anchors and anchor flags and rewrites anchors and positions.
 * Later updates only set the scales, and finish puts anchors, flags, positions and scale back.
 */
package com.milarix.uiengine.barrels;

import com.badlogic.gdx.math.Vector2;
import com.milarix.uiengine.nodes.Node;

public class ScaleAnchorTransition extends ViewTransition {
	
	private boolean started = false;
	private float widthOffset = 0;
	
	private Vector2 frontPos = new Vector2();
	private Vector2 backPos = new Vector2();
	
	private Vector2 frontAnchor = new Vector2();
	private Vector2 backAnchor = new Vector2();
	
	private boolean frontIgnoreAnchor = false;
	private boolean backIgnoreAnchor = false;
	
	@Override
	public void finish() {
		if(toNode != null) {
			toNode.ignoreAnchorPointForPosition(frontIgnoreAnchor);
			toNode.setAnchorPoint(frontAnchor);
			toNode.setPosition(toPosition);
			toNode.setScale(1);
		}
		node.ignoreAnchorPointForPosition(backIgnoreAnchor);
		node.setAnchorPoint(backAnchor);
		node.setPosition(fromPosition);
		node.setScale(1);
		
		started = false;
		super.finish();
	}
	
	@Override
	public void update(float a) {
		if(!started) {
			if(toNode != null) {
				//计算锚点改变后的坐标与原坐标差值
				frontIgnoreAnchor = toNode.isIgnoreAnchorPointForPosition();
				
				if(a > 0) {
					toNode.setX(fromPosition.x);
					if(frontIgnoreAnchor) {
						frontPos.set(toNode.getX(), toNode.getY());
					} else {
						// When the anchor is honoured, the origin is subtracted so that the
						// position set after the anchor moves to a side keeps the node where it
						// was drawn.
						frontPos.set(toNode.getX() - toNode.getOriginX(), toNode.getY() - toNode.getOriginY());
					}
					
					toNode.getAnchorPoint(frontAnchor);
					toNode.setAnchorPoint(0, 0);
					toNode.setPosition(frontPos);
				} else {
					toNode.setX(fromPosition.x + widthOffset);
					if(frontIgnoreAnchor) {
						frontPos.set(toNode.getX(), toNode.getY());
					} else {
						frontPos.set(toNode.getX() - toNode.getOriginX(), toNode.getY() - toNode.getOriginY());
					}
					
					toNode.getAnchorPoint(frontAnchor);
					toNode.setAnchorPoint(1, 0);
					
					toNode.setPosition(frontPos.x, frontPos.y);
				}
				toNode.ignoreAnchorPointForPosition(false);
				toNode.setScaleX(0);
			}
			//计算锚点改变后的坐标与原坐标差值
			backIgnoreAnchor = node.isIgnoreAnchorPointForPosition();
			if(backIgnoreAnchor) {
				backPos.set(node.getX(), node.getY());
			} else {
				backPos.set(node.getX() - node.getOriginX(), node.getY() - node.getOriginY());
			}
			
			node.getAnchorPoint(backAnchor);
			node.ignoreAnchorPointForPosition(false);
			// For positive a, the leaving node is anchored at its right edge and moved right by
			// its width so that edge stays put, while the incoming node grows from fromPosition.x
			// at its left edge. Negative a mirrors both.
			if(a > 0) {
				node.setAnchorPoint(1, 0);
				node.setPosition(backPos.x + widthOffset, backPos.y);
			} else {
				node.setAnchorPoint(0, 0);
				node.setPosition(backPos.x, backPos.y);
			}
			started = true;
		}
		
		// The two X scales always sum to 1. At a = 0.3 the leaving node is scaled to 0.7 and the
		// incoming one to 0.3, so nodes of equal width together fill the leaving node's span.
		node.setScaleX(1 - Math.abs(a));
		if(toNode != null) {
			toNode.setScaleX(Math.abs(a));
		}
		
		super.update(a);
	}
	
	@Override
	public void start(Node from, Node to) {
		// widthOffset is read from the leaving node before super.start runs.
		widthOffset = from.getWidth();
		super.start(from, to);
	}
}
