package com.milarix.launcherframework.views;

import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.TouchableNode;

import java.util.LinkedHashMap;

/**
 * Tabs: a tab bar on one edge, and under it the content of the current tab; the others' contents
 * are hidden.
 */
public class TabHostView extends TouchableNode {

	protected final TabBar tabBar;
	private final LinkedHashMap<String, Node> contents = new LinkedHashMap<String, Node>();

	public TabHostView(TabBar.Location location, float width, float height, float barHeight) {
		setSize(width, height);
		enableTouch();
		tabBar = new TabBar(location, width, barHeight);
		tabBar.setPosition(0, location == TabBar.Location.Top ? height - barHeight : 0);
		addChild(tabBar);
	}

	/**
	 * The content area: the host less its bar.
	 */
	public float getContentHeight() {
		return getHeight() - tabBar.getHeight();
	}

	public void addTab(String tabId, Node content) {
		content.setPosition(0, tabBar.getLocation() == TabBar.Location.Top ? 0 : tabBar.getHeight());
		content.setVisible(false);
		contents.put(tabId, content);
		addChild(content);
	}

	public void setCurrentTab(String tabId) {
		if (!contents.containsKey(tabId)) {
			return;
		}
		for (String id : contents.keySet()) {
			contents.get(id).setVisible(id.equals(tabId));
		}
		onTabChanged(tabId);
	}

	public Node getTabContent(String tabId) {
		return contents.get(tabId);
	}

	protected void onTabChanged(String tabId) {
	}

	/**
	 * A tab of the bar: its backgrounds for the normal, selected and pressed states under its
	 * title, and an indicator on the selected background.
	 */
	public static class TabItem extends TouchableNode {

		protected final TabBar.Location location;
		protected Node baseBackground;
		protected Node selectedBackground;
		protected Node normalBackground;
		protected Node pressedBackground;
		protected Node indicator;
		protected TouchableNode title;

		public TabItem(TabBar.Location location, Node selectedBackground, Node normalBackground, Node pressedBackground,
				TouchableNode title) {
			this.location = location;
			this.selectedBackground = selectedBackground;
			this.normalBackground = normalBackground;
			this.pressedBackground = pressedBackground;
			this.title = title;
			enableTouch();
			deselect();
		}

		/**
		 * Places the backgrounds and the title in the item; the bar calls it when the item's size is
		 * set.
		 */
		protected void layoutChildren() {
			for (Node background : new Node[] {normalBackground, selectedBackground, pressedBackground}) {
				if (background != null) {
					background.setSize(getWidth(), getHeight());
					addChild(background);
				}
			}
			if (title != null) {
				title.setPosition(getWidth() / 2, getHeight() / 2);
				addChild(title);
			}
		}

		public void select() {
			showState(true);
		}

		public void deselect() {
			showState(false);
		}

		private void showState(boolean selected) {
			if (selectedBackground != null) {
				selectedBackground.setVisible(selected);
			}
			if (normalBackground != null) {
				normalBackground.setVisible(!selected);
			}
			if (pressedBackground != null) {
				pressedBackground.setVisible(false);
			}
		}
	}
}
