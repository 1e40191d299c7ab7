/*
 * Hit-tests touchable children, returning the topmost one under the point or else the layer
 * itself. The layer ignores its anchor for positioning and takes the screen size at construction.
 * hit delegates to findTouchedChild, which converts the point into each child's space before
 * asking it.
 */
package com.milarix.uiengine.nodes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;

/**
 * Layer with automatic input hit detection
 */
public class TouchLayer extends Node {
	private static final Vector2 tempVector = new Vector2();

	public TouchLayer() {
		super();
		mIgnoreAnchorPointForPosition = true;
		setAnchorPoint(0.5f, 0.5f);
		setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	/**
	 * Returns the topmost touch-enabled child hit at the given point, or this layer if none is hit
	 */
	public Node findTouchedChild(float x, float y, boolean touchable) {
		Node hit = this;
		int childrenCount = this.getChildrenCount();
		if (childrenCount > 0) {
			ArrayList<Node> children = this.getChildren();
			// Walks children from last to first and stops at the first hit.
			for (int i = childrenCount - 1; i >= 0; --i) {
				Node child = children.get(i);
				if ((child instanceof TouchableNode) && child.isRunning() && child.isVisible() && ((TouchableNode) child).isTouchEnabled()) {
					// tempVector is one static instance, converted in place for each child.
					Vector2 vector = tempVector.set(x, y);
					child.convertParentToNodeSpace(vector);
					Node node = (Node) child.hit(vector.x, vector.y, touchable);
					if (node != null) {
						hit = node;
						break;
					}
				}
			}
		}
		return hit;
	}

	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return findTouchedChild(x, y, touchable);
	}
}
