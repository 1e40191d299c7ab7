/*
 * Flips one view into another about the Y axis. In the first half the outgoing node turns from 0°
 * to ±90°; in the second half only the incoming node shows, turning back to face forward. start
 * places the incoming node on the outgoing one, and finish turns 3D off and shows both nodes.
 */
package com.milarix.uiengine.barrels;

import com.milarix.uiengine.nodes.Node;

public class RotateYTransition extends ViewTransition {
	
	@Override
	public void finish(){
		node.disableTransformVisual3D();
		node.setVisible(true);
		if(toNode != null){
			toNode.disableTransformVisual3D();
			toNode.setVisible(true);
		}		
		super.finish();
	}
	
	@Override
	public void update(float progress){
		if(Math.abs(progress) <= 0.5f){
			node.setVisible(true);
			node.setToRotationYVisual3D(progress * 180);
			if(toNode != null) toNode.setVisible(false);
		}
		else{
			node.setVisible(false);
			if(toNode != null){
				toNode.setVisible(true);
				// (1 + p)·180 gives 90° at p = -0.5 and 0° at -1; for positive progress it goes
				// from 270° to 360°.
				toNode.setToRotationYVisual3D((1 + progress) * 180 );
			}
		}
		super.update(progress);
	}

	@Override
	public void start(Node from, Node to) {
		super.start(from, from == to ? null : to);
		if(toNode != null){
			toNode.setPosition(fromPosition.x, fromPosition.y);
		}
	}

}
