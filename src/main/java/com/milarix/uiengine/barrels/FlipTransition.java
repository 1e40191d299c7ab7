/*
 * Flips the outgoing node away, with the incoming node parked one width to the side. The first
 * update records each node's anchor settings and switches them to ignoring the anchor at a pivot
 * derived from its origin. update then rotates, slides and squashes the outgoing node for negative
 * progress. finish restores anchors, positions, scaleY and 3D state.
 */
package com.milarix.uiengine.barrels;

import com.badlogic.gdx.math.Vector2;
import com.milarix.uiengine.nodes.Node;

public class FlipTransition extends ViewTransition {
	
	private boolean initialized = false;
	
	private Vector2 ownPivot = new Vector2(), childPivot = new Vector2();
	private Vector2 ownAnchor = new Vector2(), childAnchor = new Vector2();
	private boolean ownIgnoreAnchor = false, childIgnoreAnchor = false;
	private float childScaleY = 1.0f;
		
	@Override
	public void finish(){
		if(toNode != null){
			toNode.ignoreAnchorPointForPosition(ownIgnoreAnchor);
			toNode.setAnchorPoint(ownAnchor);
			toNode.setPosition(toPosition);
			toNode.disableTransformVisual3D();
		}
		node.ignoreAnchorPointForPosition(childIgnoreAnchor);
		node.setAnchorPoint(childAnchor);
		node.setPosition(fromPosition);
		node.setScaleY(childScaleY);
		node.disableTransformVisual3D();
		
		initialized = false;

		super.finish();
	}
	
	private float slideWidth;
	@Override
	public void update(float progress){
		// A negative progress parks the incoming node to the right, a positive one to the left;
		// the prior anchor settings are kept so finish can restore them.
		if(!initialized){
			if(toNode != null){
				if(progress < 0){
					toNode.setX(fromPosition.x + slideWidth);
				}else{
					toNode.setX(fromPosition.x - slideWidth);
				}
				
				ownPivot.set(toNode.getX() - toNode.getOriginX(), toNode.getY() - toNode.getOriginY());
				
				ownIgnoreAnchor = toNode.isIgnoreAnchorPointForPosition();
				toNode.getAnchorPoint(ownAnchor);
				
				toNode.ignoreAnchorPointForPosition(true);
				toNode.setAnchorPoint(0.5f, -0.5f);
							
				toNode.setPosition(ownPivot);
			}
			
			childPivot.set(node.getX() - node.getOriginX(), node.getY() - node.getOriginY());
			
			childIgnoreAnchor = node.isIgnoreAnchorPointForPosition();
			node.getAnchorPoint(childAnchor);
			childScaleY = node.getScaleY();
			
			node.ignoreAnchorPointForPosition(true);
			node.setAnchorPoint(0, 0);
			
			node.setPosition(childPivot);
							
			initialized = true;
		}
				
		// Example at p = -1: asin cubed is about -3.88, so the node shifts about 1.94 widths,
		// rotates 90° about x and about -111° about z, and scaleY drops to 0.5.
		if(progress < 0){
			if(toNode != null) toNode.setToRotationVisual3D(0, 0, 1, 90 * progress);
			node.setX((float)(childPivot.x 
					- (node.getWidth()/2) * Math.asin(progress) * Math.asin(progress) * Math.asin(progress)));
			node.setToRotationVisual3D(0, 0, 0, 0);
			node.setScaleY(1.0f - Math.abs(progress) * 0.5f);			
			node.rotateXVisual3D(90 * progress);
			node.rotateZVisual3D((float)(90 * Math.asin(progress) * Math.asin(progress) * Math.asin(progress) / Math.PI));
		}
		super.update(progress);
	}

	@Override
	public void start(Node from, Node to) {
		slideWidth = from.getWidth();
		super.start(from, to);
	}
	
}
