package com.milarix.launcherframework.nodes;

import com.android.launcher.sdk10.ItemInfo;
import com.milarix.uiengine.widgets.celllayout.CellView;

/**
 * A node of the home screen that stands for an item; it takes the item's cell in a page or the
 * hotseat.
 */
public class ItemNode extends CellView {

	protected final ItemInfo info;

	public ItemNode(ItemInfo info) {
		this.info = info;
		enableTouch();
	}

	public ItemInfo getInfo() {
		return info;
	}
}
