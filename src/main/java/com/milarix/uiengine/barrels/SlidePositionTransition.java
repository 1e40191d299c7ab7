/*
 * Moves the leaving node by its own width in the direction of a and by its height along y, while
 * the incoming node travels from the mirrored offset back to fromPosition. With width 200, height
 * 100 and a = 0.5, the leaving node is at fromPosition + (100, 50) and the incoming one at
 * fromPosition + (-100, 50).
 */
package com.milarix.uiengine.barrels;

import com.milarix.uiengine.nodes.Node;

/**
* 这个类主要是实现将两个场景平移 变换动画类
*  
*/
public class SlidePositionTransition extends ViewTransition {
	
	private float offsetX;
	private float offsetY;
	private boolean started = false;
	
	@Override
	public void finish() {
		started = false;
		node.setPosition(fromPosition);
		if(toNode != null) {
			toNode.setPosition(toPosition);
		}
		super.finish(); 
	}
	
	@Override
	public void update(float a) {
		if(!started) {
			if(a > 0) {
				if(toNode != null) {
					toNode.setPosition(fromPosition.x - offsetX, fromPosition.y + offsetY);
				}
			} else {
				if(toNode != null) {
					toNode.setPosition(fromPosition.x + offsetX, fromPosition.y + offsetY);
				}
			}
			started = true;
		}
		node.setPosition(fromPosition.x + offsetX * a, fromPosition.y + offsetY * Math.abs(a));
		
		if(toNode != null) {
			toNode.setPosition(fromPosition.x - Math.signum(a) * offsetX * (1 - Math.abs(a)), fromPosition.y + offsetY * (1 - Math.abs(a)));
		}
		
		super.update(a);
	}
	
	@Override
	public void start(Node from, Node to) {
		// The offsets are the leaving node's size, read again at each start.
		offsetX = from.getWidth();
		offsetY = from.getHeight();
		
		super.start(from, to);
	}
}
