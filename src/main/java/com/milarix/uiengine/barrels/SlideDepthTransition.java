/*
 * Slides one node sideways (along y when vertical is set) while the other moves along z by up to
 * depthOffset, with optional opacity ramps. The sign of amount picks the case. For positive values
 * the leaving node sinks and fades while the incoming node slides in from its left. For negative
 * values the leaving node slides out while the incoming node rises from depth and fades in. start
 * saves both z-orders, and finish restores them along with positions, alpha and transforms.
 */
package com.milarix.uiengine.barrels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix4;
import com.milarix.uiengine.nodes.Node;

/**
 * 这个类主要是从一个场景中抽离出来。 效果表现为一个场景的退出另一个场景进入，对这个类再次组合可以实现各种2D和深度效果的动画。
 * 额外的，这个动画类提供了三维变换
 *
 */
public class SlideDepthTransition extends ViewTransition {

	/** 深度变化值 */
	private int depthOffset = -100;
	private boolean vertical = false;

	private int savedZOrder = 0;
	private int originalZOrder = 0;

	private boolean flipped = false;

	@Override
	public void finish() {
		if (toNode != null) {
			toNode.disableTransformVisual3D();
			toNode.setZOrder(savedZOrder);
			toNode.setPosition(toPosition);
			if (fadeEnabled) {
				Color color = toNode.getColor();
				color.a = 1f;
				toNode.setColor(color);
			}
		}

		if (fadeEnabled) {
			Color color = node.getColor();
			color.a = 1f;
			node.setColor(color);
		}
		node.disableTransformVisual3D();
		node.setZOrder(originalZOrder);
		node.setPosition(fromPosition);
		flipped = false;

		super.finish();
	}

	@Override
	public void update(float amount) {
		Matrix4 matrix = new Matrix4();
		matrix.idt();

		// Layering is set once per run on the first update: whichever node slides is placed above
		// the one that moves in depth.
		if (!flipped) {
			if (amount > 0) {
				if (toNode != null) {
					toNode.setZOrder(1);
				}
				node.setZOrder(0);
			} else {
				node.setZOrder(1);
				if (toNode != null) {
					toNode.setZOrder(0);
					// For negative amount, the incoming node starts at the leaving node's spot,
					// underneath it, and emerges from depth there.
					toNode.setPosition(node.getX(), node.getY());
				}
			}
			flipped = true;
		}

		if (amount < 0) {
			if (toNode != node) {
				if (vertical) {
					node.setY(fromPosition.y + (node.getHeight() + gap) * Math.abs(amount));
				} else {
					node.setX(fromPosition.x - (node.getWidth() + gap) * Math.abs(amount));
				}
			}
			if (toNode != null) {
				// depthOffset * (1 - |amount|) runs from -100 at 0 to 0 at 1, so at |amount| =
				// 0.25 the incoming node sits at z = -75.
				matrix.translate(0, 0, depthOffset * (1 - Math.abs(amount)));
				toNode.setTransformVisual3D(matrix);
				if (fadeEnabled) {
					Color color = toNode.getColor();
					color.a = toOpacity + Math.abs(amount) * opacityDelta;
					toNode.setColor(color);
				}
			}
		} else {
			if (toNode != node) {
				matrix.translate(0, 0, depthOffset * Math.abs(amount));
				node.setTransformVisual3D(matrix);
				if (fadeEnabled) {
					Color color = node.getColor();
					color.a = fromOpacity - Math.abs(amount) * opacityDelta;
					node.setColor(color);
				}
			}
			if (toNode != null) {
				if (vertical) {
					toNode.setX(node.getX());
					toNode.setY(node.getY() + (node.getHeight() + gap) * (1 - Math.abs(amount)));
				} else {
					// The incoming node trails one width plus gap to the left and closes in. With
					// width 100, gap 0 and amount 0.25, it sits 75 left of the leaving node.
					toNode.setX(node.getX() - (node.getWidth() + gap) * (1 - Math.abs(amount)));
					toNode.setY(node.getY());
				}
			}
		}
		super.update(amount);
	}

	@Override
	public void start(Node startNode, Node endNode) {
		if (startNode == endNode) {
			endNode = null;
		}
		if (endNode != null) {
			// Both z-orders are saved before super.start so that finish can undo the layering set
			// in update.
			savedZOrder = endNode.getZOrder();
		}
		originalZOrder = startNode.getZOrder();
		// The offset is set again on every start, so enabling depth later brings back -100.
		depthOffset = depthEnabled ? -100 : 0;
		super.start(startNode, endNode);
	}

}
