/*
 * Feeds a UIImage to libGDX as Custom texture data. Each upload asks the image to create the
 * texture, and the size is read from the image on demand. When this object owns the image it
 * retains it and reports itself managed, so the image stays available for re-uploads.
 */
package com.milarix.uiengine.graphics;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.TextureData;
import com.milarix.uiengine.utils.EngineException;

/**
 * 图片数据
 */
public final class ImageTextureData implements TextureData {
	private final UIImage image;
    private final int textureFormat;
    private final boolean useMipmaps;
    private final boolean ownsImage;
	
	public ImageTextureData(UIImage image, int textureFormat, boolean ownsImage, boolean useMipmaps) {
	    // Only an owned image is retained. A borrowed image must outlive this object, since every
	    // later call reads it.
	    this.image = ownsImage ? (UIImage)image.retain() : image;
	    this.textureFormat = textureFormat;
	    this.ownsImage = ownsImage;
	    this.useMipmaps = useMipmaps;
	}

	@Override
	public TextureDataType getType() {
		return TextureDataType.Custom;
	}
	
    @Override
	public void consumeCustomData(int target) {
		image.createTexture(target, textureFormat, useMipmaps);
	}

	@Override
	public boolean isPrepared() {
		return true;
	}
	
	@Override
	public void prepare() {
	}

	@Override
	public Pixmap consumePixmap() {
		throw new EngineException("This TextureData implementation does not return a Pixmap");
	}

	@Override
	public boolean disposePixmap() {
		return false;
	}

	@Override
	public int getWidth() {
		return image.getWidth();
	}

	@Override
	public int getHeight() {
		return image.getHeight();
	}

	@Override
	public Pixmap.Format getFormat() {
		return null;
	}

	@Override
	public boolean useMipMaps() {
		return useMipmaps;
	}

	@Override
	public boolean isManaged() {
		return ownsImage;
	}
	
	public UIImage getImage(){
		return image;
	}
}
