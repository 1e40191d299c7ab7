package com.milarix.launcher.lqwidget;

import com.android.launcher.sdk10.ItemInfo;
import com.milarix.launcherframework.nodes.ItemNode;

/**
 * An LQ widget: a node that the launcher places over cells of a workspace page.
 */
public class LqWidget extends ItemNode {

	public LqWidget() {
		super(new ItemInfo());
	}
}
