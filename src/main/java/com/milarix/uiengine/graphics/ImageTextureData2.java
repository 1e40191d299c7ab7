/*
 * Builds texture data for libgdx's Custom path from a UIImage, either one handed to the
 * constructor or one decoded from the AssetFile bytes inside prepare. Calls must run prepare then
 * consumeCustomData, which uploads the pixels through UIImage.createTexture and then releases and
 * drops the image. Width and height stay 0 until an image is known. Because isManaged returns
 * true, the texture can repeat prepare and consume, and a second prepare finds image null and
 * reads the file again.
 */
package com.milarix.uiengine.graphics;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.TextureData;
import com.milarix.uiengine.utils.AssetFile;
import com.milarix.uiengine.utils.EngineException;

/**
 * 由 UIImage 创建纹理的 TextureData，未传入图片时在 prepare 中读取文件数据
 */
public class ImageTextureData2 implements TextureData {

	/**
	 * Holds the decoded image only between prepare and consumeCustomData; it is null before a
	 * file-based prepare and after each consume.
	 */
	private UIImage         image;
	private final AssetFile file;
	private boolean         prepared;
	private int             format;
	private boolean         useMipMaps;
	private int             width;
	private int             height;

	public ImageTextureData2(AssetFile file, UIImage image, int format, boolean useMipMaps) {
		this.file = file;
		// The image is retained here and released once in consumeCustomData, after the texture is created.
		this.image = image != null ? (UIImage)image.retain() : null;
		this.format = format;
		this.useMipMaps = useMipMaps;
		if (this.image != null) {
			width = this.image.getWidth();
			height = this.image.getHeight();
		}
	}

	@Override
	public TextureData.TextureDataType getType() {
		return TextureData.TextureDataType.Custom;
	}

	@Override
	public void consumeCustomData(int target) {
		if (!prepared) throw new EngineException("Call prepare() before calling consumeCustomData()");
		// Cleared before the upload so a later prepare is accepted for a reload.
		prepared = false;

		image.createTexture(target, format, useMipMaps);
		image.release();
		image = null;
	}

	@Override
	public boolean isPrepared() {
		return prepared;
	}

	@Override
	public void prepare() {
		if (prepared) throw new EngineException("Already prepared");
		// An image given to the constructor needs no file read, so prepare only flips the flag.
		if (image != null)
			prepared = true;
		else {
			byte[] data = file.readBytes();
			image = (UIImage)new UIImage(data).retain();
			width = image.getWidth();
			height = image.getHeight();

			prepared = true;
		}
	}

	@Override
	public Pixmap consumePixmap() {
		// Never provides a Pixmap, so the data must go through the Custom path.
		throw new EngineException("This TextureData implementation does not return a Pixmap");
	}

	@Override
	public boolean disposePixmap() {
		return false;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public Pixmap.Format getFormat() {
		return null;
	}

	@Override
	public boolean useMipMaps() {
		return useMipMaps;
	}

	@Override
	public boolean isManaged() {
		return true;
	}
}
