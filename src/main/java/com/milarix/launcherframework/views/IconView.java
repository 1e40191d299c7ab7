package com.milarix.launcherframework.views;

import com.android.launcher.sdk10.ItemInfo;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.milarix.uiengine.nodes.Sprite;

/**
 * An item's icon.
 */
public class IconView extends Sprite {

	private ItemInfo mItemInfo;

	public IconView(TextureRegion region) {
		super(region);
	}

	public void setItemInfo(ItemInfo info) {
		mItemInfo = info;
	}
}
