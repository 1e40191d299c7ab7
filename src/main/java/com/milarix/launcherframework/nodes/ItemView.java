package com.milarix.launcherframework.nodes;

import com.android.launcher.sdk10.ItemInfo;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.widgets.celllayout.CellView;

/**
 * A node that shows an item given to it after it is made, over the content node its subclass
 * makes (initChildren).
 */
public class ItemView extends CellView {

	protected Node contentNode;
	protected ItemInfo itemInfo;

	public ItemView() {
		contentNode = initChildren();
	}

	protected Node initChildren() {
		Node content = new Node();
		addChild(content);
		return content;
	}

	public void setItemInfo(ItemInfo info) {
		itemInfo = info;
	}
}
