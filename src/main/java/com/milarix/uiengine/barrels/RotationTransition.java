/*
 * Fans two views about a shared pivot below them, like cards turning on a hub. start records the
 * original origins and rotations and derives the pivot distance. The first update switches both
 * nodes to ignoring the anchor without moving them, and places the incoming node on the outgoing
 * one. finish restores the recorded origin, rotation, anchor flag and position of each node.
 */
package com.milarix.uiengine.barrels;

import com.milarix.uiengine.nodes.Node;

public class RotationTransition extends ViewTransition {
	
	private boolean initialized = false;
	private float pivotX = 0, pivotY = 0;
	private float originX = 0, originY = 0;
	private float toRotation = 0, fromRotation = 0;
	private float fanAngle = 45;
	private boolean fanToTrue = false; 
	private boolean childIgnoreAnchor = false, ownIgnoreAnchor = false;
	private float radius = 0;
	
	@Override
	public void finish(){
		
		if(toNode != null){
			toNode.setRotation(toRotation);
			toNode.setPosition(toPosition);
			toNode.setOrigin(pivotX, pivotY);
			toNode.ignoreAnchorPointForPosition(childIgnoreAnchor);
		}	
		
		node.setPosition(fromPosition);
		node.setOrigin(originX, originY);
		node.setRotation(fromRotation);
		node.ignoreAnchorPointForPosition(ownIgnoreAnchor);
		
		initialized = false;

		super.finish();
	}
	
	@Override
	public void update(float progress){
		if(toNode != node){
			if(!initialized){
				ownIgnoreAnchor = node.isIgnoreAnchorPointForPosition();
				node.ignoreAnchorPointForPosition(true);
				// Taking the origin off the position keeps the node in place once the anchor is
				// ignored.
				if(!ownIgnoreAnchor) node.setPosition(node.getX() - node.getOriginX(), node.getY() - node.getOriginY());
			}
			node.setOrigin(node.getWidth()/2, node.getHeight() + radius);
			node.setRotation(- fanAngle * progress);
		}
		if(toNode != null){
			if(!initialized){
				childIgnoreAnchor = toNode.isIgnoreAnchorPointForPosition();
				toNode.ignoreAnchorPointForPosition(true);
				if(!childIgnoreAnchor) toNode.setPosition(toNode.getX() - toNode.getOriginX(), toNode.getY() - toNode.getOriginY());
			}
			toNode.setOrigin(toNode.getWidth()/2, toNode.getHeight() + radius);
			// Subtracting sign(p) puts the incoming node one fan step behind: at p = 0.5 it is at
			// 22.5°, and it reaches 0° at p = 1.
			toNode.setRotation(- fanAngle * (progress - Math.signum(progress)));
			if(!initialized){
				toNode.setPosition(node.getX(), node.getY());
				initialized = true;
			}
		}
		
		initialized = true;
		super.update(progress);
	}

	@Override
	public void start(Node from, Node to) {
		if(from == to){
			to = null;
		}
		if(to != null){
			pivotX = to.getOriginX();
			pivotY = to.getOriginY();
			toRotation = to.getRotation();
		}
		originX = from.getOriginX();
		originY = from.getOriginY();
		fromRotation = from.getRotation();
		float angleRadian = (float)Math.toRadians(fanAngle/2);
		// This is the distance at which half the width spans half the fan angle; with 45° and a
		// width of 400 it is about 483.
		radius = (float)(from.getWidth() / 2  / Math.tan(angleRadian));
		super.start(from, to);
	}
	
}
