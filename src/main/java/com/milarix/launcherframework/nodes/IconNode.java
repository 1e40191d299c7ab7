package com.milarix.launcherframework.nodes;

import android.graphics.Bitmap;

import com.android.launcher.sdk10.IconCache;
import com.android.launcher.sdk10.ItemInfo;
import com.android.launcher.sdk10.ShortcutInfo;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.milarix.launcherframework.factory.LFAbsAppIconFactory;
import com.milarix.launcherframework.factory.LFAppIconFactory;
import com.milarix.launcherframework.utils.LauncherUtils;
import com.milarix.uiengine.events.ClickListener2;
import com.milarix.uiengine.events.TouchEvent;
import com.milarix.uiengine.graphics.UITexture;
import com.milarix.uiengine.nodes.Sprite;
import com.milarix.uiengine.nodes.TouchableNode;

/**
 * An item shown as its icon over its title; a click opens the item's intent.
 */
public class IconNode extends ItemNode implements ClickListener2 {

	private static final LFAbsAppIconFactory iconFactory = new LFAppIconFactory();

	private final Sprite image;

	public IconNode(ShortcutInfo info, IconCache iconCache, int width, int height) {
		this(info, info.getIcon(iconCache), width, height);
	}

	/**
	 * An item shown as the given icon over its title.
	 */
	protected IconNode(ItemInfo info, Bitmap icon, int width, int height) {
		super(info);
		Bitmap bitmap = iconFactory.createIconBitmap(icon, String.valueOf(info.title), null,
				12 * Gdx.graphics.getDensity(), width, height);
		image = new Sprite(toTexture(bitmap));
		addChild(image);
		setOnClickListener(this);
	}

	/**
	 * A texture of the ARGB_8888 bitmap, which is recycled.
	 */
	public static UITexture toTexture(Bitmap bitmap) {
		Pixmap pixmap = new Pixmap(bitmap.getWidth(), bitmap.getHeight(), Pixmap.Format.RGBA8888);
		// An ARGB_8888 bitmap keeps its bytes in RGBA order, as the pixmap does.
		bitmap.copyPixelsToBuffer(pixmap.getPixels());
		pixmap.getPixels().rewind();
		bitmap.recycle();
		return new UITexture(new PixmapTextureData(pixmap, null, false, true));
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		if (image != null) {
			image.setPosition(width / 2, height / 2);
		}
	}

	@Override
	public void onClick(TouchableNode source, TouchEvent event) {
		LauncherUtils.launchIntent(info.intent, info);
	}
}
