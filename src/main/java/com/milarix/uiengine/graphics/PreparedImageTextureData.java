/*
 * Loads an image file lazily for libGDX. prepare decodes the file unless an image was supplied,
 * and consumeCustomData turns the image into a texture and then releases it. Each upload therefore
 * needs a fresh prepare. Because this reports managed, libGDX may call prepare again later, and
 * that decodes the file anew.
 */
package com.milarix.uiengine.graphics;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.TextureData;
import com.milarix.uiengine.utils.EngineException;

/**
 * 图片数据，未传入图片时在prepare()中加载
 */
public class PreparedImageTextureData implements TextureData {
	private final FileHandle file;
    private UIImage image;
    private int format;
    private int width;
    private int height;
    private boolean useMipmaps;
    private boolean prepared;
	
    /**
     * 构造函数
     * @param imageFile 图片文件
     * @param image 已加载的图片，可为null
     * @param imageFormat 纹理格式
     * @param useMipmaps 纹理使用mipmaps
     */
	public PreparedImageTextureData(FileHandle imageFile, UIImage image, int imageFormat, boolean useMipmaps) {
		this.file = imageFile;
	    this.image = image != null ? (UIImage)image.retain() : null;
	    this.format = imageFormat;
	    this.useMipmaps = useMipmaps;
	    if(this.image != null){
	    	this.width = this.image.getWidth();
	    	this.height = this.image.getHeight();
	    }
	}

	@Override
	public TextureDataType getType() {
		return TextureDataType.Custom;
	}
	
    @Override
	public void consumeCustomData(int target) {
		if(!prepared)
			throw new EngineException("Call prepare() before calling consumeCustomData()");
		
		// The flag is cleared and the image dropped after the upload. A second consume without a
		// prepare therefore throws, and the decoded pixels are not kept.
		prepared = false;
		image.createTexture(target, format, useMipmaps);
		image.release();
		image = null;
	}

	@Override
	public boolean isPrepared() {
		return prepared;
	}
	
	@Override
	public void prepare() {
		if(prepared)
			throw new EngineException("Already prepared");
		// A supplied image serves only the first upload. Once it has been consumed the field is
		// null, so this branch reloads from the file and updates width and height.
		if(image == null){
			image = (UIImage)new UIImage(file).retain();
			width = image.getWidth();
			height = image.getHeight();
		}
		prepared = true;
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
		return useMipmaps;
	}

	@Override
	public boolean isManaged() {
		return true;
	}
}
