package com.milarix.launcherframework.views;

import com.milarix.uiengine.nodes.TouchableNode;

/**
 * The row of tab items along one edge of a TabHostView.
 */
public class TabBar extends TouchableNode {

	/**
	 * The edge of the host that the bar stands on.
	 */
	public enum Location {
		Top, Bottom
	}

	private final Location location;

	public TabBar(Location location, float width, float height) {
		this.location = location;
		setSize(width, height);
		enableTouch();
	}

	public Location getLocation() {
		return location;
	}

	/**
	 * Puts the item after the items already there, as high as the bar, and lays it out.
	 */
	public void addItem(TabHostView.TabItem item, float width) {
		float x = 0;
		for (int i = 0; i < getChildrenCount(); i++) {
			x += getChildAt(i).getWidth();
		}
		item.setSize(width, getHeight());
		item.setPosition(x, 0);
		addChild(item);
		item.layoutChildren();
	}
}
