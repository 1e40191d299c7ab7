/*
 * Turns the leaving node away by up to 90 degrees about the Y axis (the X axis when vertical is
 * set), while the incoming node turns in from 90 degrees to face-on, with optional opposite
 * opacity ramps. On its first update the incoming node is moved to the leaving node's spot. finish
 * clears both 3D transforms, restores full alpha and places the nodes at the two saved positions.
 */
package com.milarix.uiengine.barrels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix4;
import com.milarix.uiengine.nodes.Node;

/**
 * fade out the first node and rotate another node to origin position
 * 这个类主要是实现将一个场景淡出另一个场景旋转到原始位置 的动画类 
 */
public class RotateFlipTransition extends ViewTransition {
	
	private boolean started = false;
	private boolean vertical = false;
	
	@Override
	public void finish() {
		node.disableTransformVisual3D();
		// The nodes end at swapped saved positions: node takes toPosition and toNode takes
		// fromPosition.
		node.setPosition(toPosition);
		Color color = node.getColor();
		color.a = 1;
		node.setColor(color);
		if(toNode != null) {
			toNode.disableTransformVisual3D();
			toNode.setPosition(fromPosition);
			Color colorTemp = toNode.getColor();
			colorTemp.a = 1;
			toNode.setColor(colorTemp);
		}
		started = false;
		super.finish();
	}
	
	@Override
	public void update(float a) {
		Matrix4 matrix = new Matrix4();
		matrix.idt();
		Matrix4 matrix2 = new Matrix4();
		matrix2.idt();
		if(toNode != node) {
			if(vertical) {
				matrix2.rotate(1, 0, 0, a * (90 - 0));
			} else {
				matrix2.rotate(0, 1, 0, a * (90 - 0));
			}
			node.setTransformVisual3D(matrix2);
			if(toNode != node) {
				if(fadeEnabled) {
					Color color = node.getColor();
					color.a = fromOpacity - Math.abs(a) * opacityDelta;
					node.setColor(color);
				}
			}
		}
		if(toNode != null) {
			if(vertical) {
				// a - signum(a) runs from -1 up to 0 for positive a, so at a = 0.25 the incoming
				// node sits at -67.5 degrees, and at a = 1 it faces the viewer.
				matrix.rotate(1, 0, 0, (a - Math.signum(a)) * (90 - 0));
			} else {
				matrix.rotate(0, 1, 0, (a - Math.signum(a)) * (90 - 0));
			}
			toNode.setTransformVisual3D(matrix);
			// started limits the reposition to the first update of a run; finish clears it for the
			// next run.
			if(!started) {
				toNode.setPosition(node.getX(), node.getY());
				started = true;
			}
			if(fadeEnabled) {
				Color color = toNode.getColor();
				color.a = toOpacity + Math.abs(a) * opacityDelta;
				toNode.setColor(color);
			}
		}
		super.update(a);
	}
	
	@Override
	public void start(Node from, Node to) {
		if(from == to) {
			to = null;
		}
		super.start(from, to);
	}
}
