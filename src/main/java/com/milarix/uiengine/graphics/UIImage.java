/*
 * Decodes an encoded image in native code, keeps the decoded buffer and its metadata, and can turn
 * it into a GL texture. Reference counting is mirrored: retain and release adjust the Java count
 * and also call nativeSafeRetain or nativeSafeRelease on the native handle, and acquire goes
 * through retain. A created texture id is kept and released on dispose. Each constructor marks the
 * object autorelease.
 */
package com.milarix.uiengine.graphics;

import com.badlogic.gdx.files.FileHandle;
import com.milarix.uiengine.base.RefCounted;
import com.milarix.uiengine.base.UIObject;
import com.milarix.uiengine.utils.EngineException;

import java.nio.ByteBuffer;

/**
 * 图像
 */
public final class UIImage extends UIObject {
	private static native ByteBuffer nativeInitWithImageData(long[] info, byte[] encodedData, int off, int len);
	private static native long nativeCreateTextureWithImage(long image, int format, int bitDepth, boolean mipMap);
    
	protected final long nativeHandle;
	protected final ByteBuffer data;
    /**
     * Filled by the native decoder: slot 0 holds the handle, 1 width, 2 height, 3 stride, 4
     * format, 5 bit depth, 6 channels, 7 mip levels, and 8 the premultiplied flag, where 1 means
     * true.
     */
    protected final long[] info = new long[9];
    protected final int width;
    protected final int height;
    protected final int stride;
    protected final int format;
    protected final int bitDepth;
    protected final int channels;
    protected final int mipLevels;
    protected final boolean premultiplied;
    
    protected long textureId;
    
    public UIImage(FileHandle fileHandle){
        // The whole file is read into memory before decoding. A null buffer from the decoder means
        // the bytes could not be decoded and raises an exception naming the path.
        byte[] encodedData = fileHandle.readBytes();
        this.data = nativeInitWithImageData(info, encodedData, 0, encodedData.length);
        if(this.data == null)
            throw new EngineException("Couldn't load file: " + fileHandle.path());
        
        this.nativeHandle = info[0];
    	this.width = (int)info[1];
    	this.height = (int)info[2];
    	this.stride = (int)info[3];
    	this.format = (int)info[4];
    	this.bitDepth = (int)info[5];
    	this.channels = (int)info[6];
    	this.mipLevels = (int)info[7];
    	this.premultiplied = (info[8] == 1);
    	
    	autorelease();
    }
    
	public UIImage(byte[] encodedData){
		this(encodedData, 0, encodedData.length);
	}
    
	public UIImage(byte[] encodedData, int off, int len){
        this.data = nativeInitWithImageData(info, encodedData, off, len);
        if(this.data == null)
            throw new EngineException("Couldn't load image");
        
        this.nativeHandle = info[0];
    	this.width = (int)info[1];
    	this.height = (int)info[2];
    	this.stride = (int)info[3];
    	this.format = (int)info[4];
    	this.bitDepth = (int)info[5];
    	this.channels = (int)info[6];
    	this.mipLevels = (int)info[7];
    	this.premultiplied = (info[8] == 1);
    	
    	autorelease();
    }

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
	

	public void createTexture(int target, int internalFormat, boolean generateMipMap){
        this.textureId = nativeCreateTextureWithImage(nativeHandle, target, internalFormat, generateMipMap);
	}

    @Override
    public void dispose() {
    	// A textureId of 0 means no texture was created, so nothing is released. Resetting it to 0
    	// makes the release run once.
    	if(textureId != 0){
            nativeSafeRelease(textureId);
    		textureId = 0;
    	}

    	super.dispose();
    }
	
	@Override
	public RefCounted acquire() {
		return retain();
	}
	
	public int getFormat() {
		return format;
	}

	/**
	 * 获取图片行跨度
	 */
	public int getStride () {
		return stride;
	}
	
	/**
	 * 获取图片深度
	 */
	public int getBitDepth () {
		return bitDepth;
	}
	
	/**
	 * 是否预乘alpha
	 */
	public boolean isPremultiplied () {
		return premultiplied;
	}

	@Override
	public UIObject retain() {
		super.retain();
		nativeSafeRetain(nativeHandle);
		
		return this;
	}

	@Override
	public void release() {
		// The native count is dropped before the Java one, so the native image is released before
		// any dispose that the Java count may trigger.
		nativeSafeRelease(nativeHandle);
		
		super.release();
	}
}
