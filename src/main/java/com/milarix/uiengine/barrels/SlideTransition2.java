/*
 * Slides and scales two views past each other, with an optional fade. The first update sets the
 * slide distance to the outgoing node's width and places the incoming node one width to the side,
 * scaled large or near zero. finish resets positions, scale and opacity.
 */
package com.milarix.uiengine.barrels;

import com.milarix.uiengine.nodes.Node;

public class SlideTransition2 extends ViewTransition {

	private float shift;
	private boolean initialized = false;
	
	@Override
	public void finish(){
		node.setPosition(fromPosition);
		
		node.setOpacity(1);
		node.setScale(1);
		
		if(toNode != null){
			toNode.setPosition(toPosition);
			toNode.setScale(1);
			toNode.setOpacity(1);
		}
		initialized = false;
		super.finish();
	}
	
	@Override
	public void update(float progress){
		if(!initialized){
			shift = node.getWidth();
			if(progress > 0){
				if(toNode != null){
					toNode.setScale(2);
					toNode.setX(fromPosition.x - shift);
					if(fadeEnabled) toNode.setOpacity(0);
				}
			}else{
				if(toNode != null){
					toNode.setScale(0.001f);
					toNode.setX(fromPosition.x + shift);
					if(fadeEnabled) toNode.setOpacity(0);
				}
			}
			initialized = true;
		}
		// For positive progress, the outgoing node moves right and shrinks, reaching opacity 0 at
		// p = 0.5. The incoming node comes in from the left while its scale drops from 2 to 1 and
		// its opacity rises, capped at 1.
		if(progress > 0){
			node.setX(fromPosition.x + shift * progress);
			node.setScale(1 - progress);
			if(fadeEnabled) node.setOpacity(1 - progress * 2);
			if(toNode != null){
				toNode.setX(fromPosition.x + shift * (progress - 1));	
				toNode.setScale(2 - progress);	
				if(fadeEnabled) toNode.setOpacity(progress * 2 >= 1 ? 1 : progress * 2);
			}
		}else{
			// For negative progress, the outgoing node moves left and grows to scale 2, with
			// opacity 2 + 2p reaching 0 at p = -1. The incoming node grows from 0 to 1 and stays
			// transparent until p = -0.5, then fades in.
			node.setX(fromPosition.x + shift *progress);
			node.setScale(1 - progress);
			if(fadeEnabled) node.setOpacity(2 + progress * 2);
			if(toNode != null){
				toNode.setX(fromPosition.x + shift * (1 + progress));
				toNode.setScale(- progress);
				if(fadeEnabled) toNode.setOpacity((progress * 2 <= -1 ? (-progress * 2 - 1) : 0));
			}
		}
	
		super.update(progress);
	}

	@Override
	public void start(Node from, Node to) {
		super.start(from, to);
	}
	
}
