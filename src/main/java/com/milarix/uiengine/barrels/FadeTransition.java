/*
 * Cross-fades two views in place: start puts the incoming node on the outgoing node's position,
 * update moves both opacities by |progress| using the inherited opacity fields when fading is
 * enabled, and finish sets both back to full opacity.
 */
package com.milarix.uiengine.barrels;

import com.badlogic.gdx.graphics.Color;
import com.milarix.uiengine.nodes.Node;

public class FadeTransition extends ViewTransition {
	
	@Override
	public void finish(){
		if(toNode != null){
			toNode.setPosition(toPosition);
			if(fadeEnabled){
				Color color = toNode.getColor();
				color.a = 1.0f;
				toNode.setColor(color);
			}
		}
		if(fadeEnabled){
			Color color = node.getColor();
			color.a = 1.0f;
			node.setColor(color);
		}
		super.finish();
	}
	
	@Override
	public void update(float progress){
		if(toNode != null && fadeEnabled){
			Color color = toNode.getColor();
			// The incoming opacity rises from toOpacity by |progress|·opacityDelta, and the
			// outgoing opacity falls from fromOpacity by the same amount.
			color.a = toOpacity + Math.abs(progress) * opacityDelta;
			toNode.setColor(color);
		}
		if(fadeEnabled){
			Color color = node.getColor();
			color.a = fromOpacity - Math.abs(progress) * opacityDelta;
			node.setColor(color);
		}
		super.update(progress);
	}

	@Override
	public void start(Node from, Node to) {
		super.start(from, to);
		if(to != null){
			to.setPosition(from.getPosition());
		}
	}

}
