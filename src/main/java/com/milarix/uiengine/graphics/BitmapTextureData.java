/*
 * Adapts an Android Bitmap to libGDX texture data so a texture is filled straight from the bitmap
 * through GLUtils. libGDX sees a Custom source that is always prepared, so it calls
 * consumeCustomData, which uploads level 0 and can build mipmaps. dispose recycles the bitmap, and
 * after that an upload only logs an error.
 */
package com.milarix.uiengine.graphics;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.utils.Disposable;
import com.milarix.uiengine.utils.EngineException;

/**
 * Bitmap数据
 */
public class BitmapTextureData implements TextureData, Disposable {
	private Bitmap bitmap;
	/**
	 * Width and height are read once at construction. They stay 0 for a null bitmap and keep their
	 * values after dispose.
	 */
	private int width;
	private int height;
	private boolean useMipmaps;
	private boolean managed;
	
	public BitmapTextureData(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.managed = false;
		this.useMipmaps = false;
		if(this.bitmap != null){
			this.width = bitmap.getWidth();
			this.height = bitmap.getHeight();
		}
	}
	
	public BitmapTextureData(Bitmap bitmap, boolean managed) {
		this.bitmap = bitmap;
		this.managed = managed;
		this.useMipmaps = false;
		if(this.bitmap != null){
			this.width = bitmap.getWidth();
			this.height = bitmap.getHeight();
		}
	}

	@Override
	public TextureDataType getType () {
		// Reported as Custom so libGDX uploads through consumeCustomData instead of asking
		// for a Pixmap.
		return TextureDataType.Custom;
	}
	
	/**
	 * 回调当前数据时执行
	 */
	@Override
	public void consumeCustomData (int target) {
		if(bitmap == null || bitmap.isRecycled()){
			Gdx.app.error("UIBitmapTextureData", "consumeCustomData: bitmap has been recycled!");
			return;
		}
		
		// Unpack alignment 1 makes GL read rows whose byte length is not a multiple of 4 without
		// assuming any padding at the end.
		Gdx.gl20.glPixelStorei(GL20.GL_UNPACK_ALIGNMENT, 1);
		GLUtils.texImage2D(target, 0, bitmap, 0);
		if (useMipmaps) {
			Gdx.gl20.glGenerateMipmap(target);
		}
	}

	@Override
	public boolean isPrepared () {
		return true;
	}

	@Override
	public void prepare () {}

	@Override
	public Pixmap consumePixmap () {
		throw new EngineException("The type is not Pixmap");
	}

	@Override
	public void dispose() {
		// A second call does nothing because the field is cleared. A later upload then takes the
		// null branch and logs instead of uploading.
		if(bitmap != null){
			if(!bitmap.isRecycled())
				bitmap.recycle();
			bitmap = null;
		}
	}
	
	@Override
	public boolean disposePixmap () {
		return false;
	}

	@Override
	public int getWidth () {
		return width;
	}

	@Override
	public int getHeight () {
		return height;
	}
	
	@Override
	public Pixmap.Format getFormat () {
		return null;
	}

	@Override
	public boolean useMipMaps () {
		return useMipmaps;
	}
	
	@Override
	public boolean isManaged() {
		return managed;
	}
	
	/**
	 * 获得bitmap数据
	 */
	public Bitmap getBitmap(){
		return bitmap;
	}
}
