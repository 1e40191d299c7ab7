/*
 * Base for objects that take a Pixmap through loadPixmap. Each instance is marked autorelease as
 * soon as it is built.
 */
package com.milarix.uiengine.graphics;

import com.badlogic.gdx.graphics.Pixmap;
import com.milarix.uiengine.base.UIObject;

/**
 * 2DPixmap放在纹理缓冲区
 */
public abstract class PixmapTexture extends UIObject {
	protected PixmapTexture () {
		this.autorelease();
	}

	/**
	 * 2DPixmap放在纹理缓冲区的回调处理
	 * @param pixmap
	 */
	public abstract void loadPixmap (Pixmap pixmap);
}
