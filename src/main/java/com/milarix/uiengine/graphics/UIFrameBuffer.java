/*
 * Pixmap texture data that never disposes its pixmap after upload yet always reports managed, so
 * libGDX can reload from the kept pixmap.
 */
package com.milarix.uiengine.graphics;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;

/**
 * 始终为managed的Pixmap纹理数据
 */
public class UIFrameBuffer extends PixmapTextureData{

    /**
     * 构造函数
     */
	public UIFrameBuffer (Pixmap pixmap) {
		this(pixmap, null, false);
	}
	
	/**
	 * 构造函数
	 */
    public UIFrameBuffer (Pixmap pixmap, Pixmap.Format format, boolean useMipMaps) {
           super(pixmap, format, useMipMaps, false);
    }
	
	@Override
    public boolean isManaged () {
		return true;
	}
}
