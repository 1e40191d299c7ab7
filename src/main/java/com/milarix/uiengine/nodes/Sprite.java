package com.milarix.uiengine.nodes;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.NumberUtils;
import com.milarix.uiengine.base.RefCounted;
import com.milarix.uiengine.base.ValueHolder;
import com.milarix.uiengine.graphics.SpriteBatch;
import com.milarix.uiengine.graphics.TextureCache;
import com.milarix.uiengine.graphics.UITexture;
import com.milarix.uiengine.math.MatrixState;
import com.milarix.uiengine.utils.EngineException;

/**
 * 2D图像渲染器
 * 
 */
public class Sprite extends Node {
	// shared array for all sprite nodes, be careful to read and write
	final protected static float[] sVerticesTrans = new float[24];

	protected int mBlendSrcFunc = GL20.GL_ONE;
	protected int mBlendDstFunc = GL20.GL_ONE_MINUS_SRC_ALPHA;
	protected boolean mRectRotated;
	protected float mU, mV, mU2, mV2;
	protected int mTextureRegionWidth, mTextureRegionHeight;
	protected boolean mOpacityModifyRGB = true;
	protected Texture mTexture;
	/**
	 * Four quad corners of six floats each: x, y, z, packed color, u, v. Colors sit at 3, 9, 15,
	 * 21 and texture coords at 4/5, 10/11, 16/17, 22/23.
	 */
	protected final float[] mVertices = new float[24];

	protected Runnable mSetupMatrices;

	public Sprite() {
		super();
		this.setAnchorPoint(0.5f, 0.5f);
		this.setColor(Color.WHITE);
	}

	public Sprite(FileHandle texture) {
		this(new UITexture(texture));
	}

	public Sprite(TextureRegion region) {
		super();
		if (region == null) {
			throw new EngineException("TextureRegion cannot be null.");
		}

		if ((region instanceof TextureAtlas.AtlasRegion) && ((TextureAtlas.AtlasRegion) region).rotate) {
			// A set rotate flag marks a rotated atlas region; the same flag becomes mRectRotated in
			// setTextureRegion.
			setSize(((TextureAtlas.AtlasRegion) region).getRotatedPackedWidth(), ((TextureAtlas.AtlasRegion) region).getRotatedPackedHeight());
		} else {
			setSize(region.getRegionWidth(), region.getRegionHeight());
		}

		this.setAnchorPoint(0.5f, 0.5f);
		this.setColor(Color.WHITE);
		setTextureRegion(region);
	}

	public Sprite(TextureRegion region, int x, int y, int width, int height) {
		super();
		if (region == null) {
			throw new EngineException("TextureRegion cannot be null.");
		}

		if ((region instanceof TextureAtlas.AtlasRegion) && ((TextureAtlas.AtlasRegion) region).rotate) {
			// A rotated region is laid out with width and height swapped. abs keeps the node size
			// positive when a negative extent is passed to request a flip.
			setSize(Math.abs(height), Math.abs(width));
		} else {
			setSize(Math.abs(width), Math.abs(height));
		}

		this.setAnchorPoint(0.5f, 0.5f);
		this.setColor(Color.WHITE);
		setTextureRegion(region, x, y, width, height);
	}

	public Sprite(Texture texture) {
		this(texture, 0, 0, texture.getWidth(), texture.getHeight());
	}

	public Sprite(Texture texture, int width, int height) {
		this(texture, 0, 0, width, height);
	}

	public Sprite(Texture texture, int x, int y, int width, int height) {
		super();

		if (texture == null) {
			throw new EngineException("Texture cannot be null.");
		}

		// Only the size uses abs. setTextureCoords keeps the sign, so x=64, width=-64 on a
		// 128-wide texture gives mU=0.5, mU2=0, which isFlipX reports as flipped.
		setSize(Math.abs(width), Math.abs(height));

		this.setAnchorPoint(0.5f, 0.5f);
		this.setColor(Color.WHITE);

		setTexture(texture);
		setTextureCoords(x, y, width, height);
	}

	public Sprite(String picture) {
		this(TextureCache.getInstance().getTexture(picture));
	}

	/**
	 * Init the quad's vertex positions from the current size and z
	 */
	private void initChildren() {
		float width = getWidth();
		float height = getHeight();

		// Quad corners: bottom-left, bottom-right, top-right, top-left
		mVertices[0] = 0;
		mVertices[1] = 0;
		mVertices[2] = mVertexZ;
		mVertices[6] = width;
		mVertices[7] = 0;
		mVertices[8] = mVertexZ;
		mVertices[12] = width;
		mVertices[13] = height;
		mVertices[14] = mVertexZ;
		mVertices[18] = 0;
		mVertices[19] = height;
		mVertices[20] = mVertexZ;
	}

	/**
	 * Replace texture with reference count
	 */
	private void replaceTexture(Texture newTexture) {
		// Acquire before release, so passing the current texture again never drops its count to
		// zero in between.
		if ((newTexture != null) && (newTexture instanceof RefCounted)) {
			((RefCounted) newTexture).acquire();
		}
		if ((mTexture != null) && (mTexture instanceof RefCounted)) {
			((RefCounted) mTexture).release();
		}
		mTexture = newTexture;
	}

	/**
	 * Update vertex colors
	 */
	private void updateVertexColors() {
		float r = mDisplayedColor.r;
		float g = mDisplayedColor.g;
		float b = mDisplayedColor.b;
		float a = mDisplayedColor.a;

		// Premultiplied alpha. With a=0.5, a channel of 1 becomes 0.5 and packs as 127.
		if (mOpacityModifyRGB) {
			r *= a;
			g *= a;
			b *= a;
		}

		// Alpha goes in the top byte and r in the lowest. Opaque pure red packs as 0xFF0000FF.
		int color = ((int) (a * 255) << 24) | ((int) (b * 255) << 16) | ((int) (g * 255) << 8) | ((int) (r * 255) << 0);

		float c = NumberUtils.intToFloatColor(color);

		mVertices[3] = c;
		mVertices[9] = c;
		mVertices[15] = c;
		mVertices[21] = c;
	}

	@Override
	public Object copyWithZone(ValueHolder zone) {
		Sprite sprite = null;

		if ((zone != null) && (zone.value != null)) {
			sprite = (Sprite) zone.value;
		} else {
			sprite = new Sprite();
			zone = new ValueHolder(sprite);
		}

		super.copyWithZone(zone);

		sprite.mBlendSrcFunc = mBlendSrcFunc;
		sprite.mBlendDstFunc = mBlendDstFunc;
		// The copy shares the texture, so its count is raised once more for the copy, matching the
		// release in the copy's dispose.
		sprite.mTexture = mTexture;

		if ((mTexture != null) && (mTexture instanceof UITexture)) {
			((UITexture) mTexture).acquire();
		}

		sprite.mRectRotated = mRectRotated;
		sprite.mU = mU;
		sprite.mV = mV;
		sprite.mU2 = mU2;
		sprite.mV2 = mV2;
		sprite.mTextureRegionWidth = mTextureRegionWidth;
		sprite.mTextureRegionHeight = mTextureRegionHeight;

		sprite.mOpacityModifyRGB = mOpacityModifyRGB;

		sprite.mSetupMatrices = mSetupMatrices;

		// Vertices are copied by value, so the copy's quad can change independently.
		// mSetupMatrices is shared.
		System.arraycopy(mVertices, 0, sprite.mVertices, 0, 24);

		return sprite;
	}

	@Override
	public void dispose() {
		if (mTexture != null) {
			if (mTexture instanceof UITexture) {
				((UITexture) mTexture).release();
			}
			mTexture = null;
		}

		mSetupMatrices = null;

		super.dispose();
	}

	/**
	 * Return the destination blend function
	 */
	public int getBlendDstFunction() {
		return mBlendDstFunc;
	}

	/**
	 * Return the source blend function
	 */
	public int getBlendSrcFunction() {
		return mBlendSrcFunc;
	}

	public Runnable getSetupMatrices() {
		return mSetupMatrices;
	}

	public Texture getTexture() {
		return mTexture;
	}

	/**
	 * Return the current texture region content height
	 */
	public int getTextureContentHeight() {
		return mTextureRegionHeight;
	}

	/**
	 * Return the current texture region content width
	 */
	public int getTextureContentWidth() {
		return mTextureRegionWidth;
	}

	/**
	 * Return the texture's original u coordinate
	 */
	public float getTextureU() {
		return mU;
	}

	/**
	 * Return the texture's original u2 coordinate
	 */
	public float getTextureU2() {
		return mU2;
	}

	/**
	 * Return the texture's original v coordinate
	 */
	public float getTextureV() {
		return mV;
	}

	/**
	 * Return the texture's original v2 coordinate
	 */
	public float getTextureV2() {
		return mV2;
	}

	/**
	 * If the texture is flipped horizontally
	 */
	public boolean isFlipX() {
		return mU > mU2;
	}

	/**
	 * If the texture is flipped vertically
	 */
	public boolean isFlipY() {
		return mV > mV2;
	}

	public boolean isOpacityModifyRGB() {
		return mOpacityModifyRGB;
	}

	/**
	 * If the texture rect is rotated
	 */
	public boolean isTextureRectRotated() {
		return mRectRotated;
	}

	@Override
	public void onRender(SpriteBatch parentSpriteBatch) {
		// Without a texture nothing is drawn and the batch state is left untouched.
		if (mTexture != null) {
			if (mShaderProgram != null) {
				// Change shader program
				parentSpriteBatch.setShader(mShaderProgram);

				if (mSetupMatrices != null) {
					mSetupMatrices.run();
				}
			}

			// Backup blend function
			int blendSrc = parentSpriteBatch.getBlendSrcFunc();
			int blendDst = parentSpriteBatch.getBlendDstFunc();
			boolean needRestore = false;

			// Change blending mode
			if ((mBlendSrcFunc != blendSrc) || (mBlendDstFunc != blendDst)) {
				parentSpriteBatch.setBlendFunction(mBlendSrcFunc, mBlendDstFunc);
				needRestore = true;
			}

			// Transform the vertex positions by the current model-view matrix
			System.arraycopy(mVertices, 0, sVerticesTrans, 0, 24);
			// sVerticesTrans is shared by all sprites and overwritten on every render. mVertices
			// stays in local space. Four vertices with stride 6 from offset 0 are transformed.
			Matrix4.mulVec(MatrixState.getMatrix(5888).getValues(), sVerticesTrans, 0, 4, 6);

			// Render this template
			parentSpriteBatch.draw(mTexture, sVerticesTrans, 0, 24);

			// Restore blending mode
			if (needRestore) {
				parentSpriteBatch.setBlendFunction(blendSrc, blendDst);
			}

			// The shader is reset to null rather than to whatever was set before this sprite.
			if (mShaderProgram != null) {
				// Change shader program
				parentSpriteBatch.setShader(null);
			}
		}
	}

	/**
	 * Set the blend function
	 * 
	 * @param src
	 *            the source blend function
	 * @param dst
	 *            the destination blend function
	 */
	public void setBlendFunction(int src, int dst) {
		if ((src != mBlendSrcFunc) || (dst != mBlendDstFunc)) {
			mBlendSrcFunc = src;
			mBlendDstFunc = dst;
		}
	}

	/**
	 * Sets the sprite to flip, can do for one axis or both
	 * 
	 * @param x
	 *            horizontal flip or not
	 * @param y
	 *            vertical flip or not
	 */
	public void setFlip(boolean x, boolean y) {
		setFlipX(x);
		setFlipY(y);
	}

	/**
	 * Sets the sprite to flip horizontally
	 */
	public void setFlipX(boolean flipX) {
		// Flip state is derived from uv order, so no separate flag exists. With u equal to u2,
		// isFlipX stays false after any flip.
		if (flipX != isFlipX()) {
			// In a rotated region the screen's horizontal axis runs along v, so the v pair is
			// swapped instead of u.
			if (mRectRotated) {
				float temp = mV;
				mV = mV2;
				mV2 = temp;

				// Flip vertices
				temp = mVertices[5];
				mVertices[5] = mVertices[11];
				mVertices[11] = temp;

				temp = mVertices[17];
				mVertices[17] = mVertices[23];
				mVertices[23] = temp;
			} else {
				float temp = mU;
				mU = mU2;
				mU2 = temp;

				// Flip vertices
				temp = mVertices[4];
				mVertices[4] = mVertices[16];
				mVertices[16] = temp;

				temp = mVertices[10];
				mVertices[10] = mVertices[22];
				mVertices[22] = temp;
			}
		}
	}

	/**
	 * Sets the sprite to flip vertically
	 */
	public void setFlipY(boolean flipY) {
		if (flipY != isFlipY()) {
			// In a rotated region the screen's vertical axis runs along u.
			if (mRectRotated) {
				float temp = mU;
				mU = mU2;
				mU2 = temp;

				// Flip vertices
				temp = mVertices[4];
				mVertices[4] = mVertices[16];
				mVertices[16] = temp;

				temp = mVertices[10];
				mVertices[10] = mVertices[22];
				mVertices[22] = temp;
			} else {
				float temp = mV;
				mV = mV2;
				mV2 = temp;

				// Flip vertices
				temp = mVertices[5];
				mVertices[5] = mVertices[17];
				mVertices[17] = temp;

				temp = mVertices[11];
				mVertices[11] = mVertices[23];
				mVertices[23] = temp;
			}
		}
	}

	public void setOpacityModifyRGB(boolean value) {
		if (mOpacityModifyRGB != value) {
			mOpacityModifyRGB = value;
			updateVertexColors();
		}
	}

	public void setSetupMatrices(Runnable runnable) {
		mSetupMatrices = runnable;
	}

	/**
	 * Set texture, note that the original texture will be de-referenced
	 */
	public void setTexture(Texture texture) {
		replaceTexture(texture);
		if (texture != null) {
			// A null texture clears the texture but leaves the old coordinates in place.
			setTextureCoords(0, 0, texture.getWidth(), texture.getHeight());
		}
	}

	/**
	 * Set texture, note that the original texture will be de-referenced
	 */
	public void setTexture(Texture texture, int x, int y, int width, int height) {
		// The texture must be non-null, because setTextureCoords divides by and multiplies with
		// its size.
		replaceTexture(texture);
		setTextureCoords(x, y, width, height);

	}

	/**
	 * Set texture coordination, coordination specified as [u, v], [u2, v2] in the texture atlas
	 */
	public void setTextureCoords(float u, float v, float u2, float v2) {
		mU = u;
		mV = v;
		mU2 = u2;
		mV2 = v2;

		// Set texture region content size
		mTextureRegionWidth = Math.round(Math.abs(u2 - u) * mTexture.getWidth());
		mTextureRegionHeight = Math.round(Math.abs(v2 - v) * mTexture.getHeight());

		// Update texture coords
		final float vertices[] = mVertices;
		if (mRectRotated) {
			vertices[4] = u2;
			vertices[5] = v2;
			vertices[10] = u2;
			vertices[11] = v;
			vertices[16] = u;
			vertices[17] = v;
			vertices[22] = u;
			vertices[23] = v2;
		} else {
			vertices[4] = u;
			vertices[5] = v2;
			vertices[10] = u2;
			vertices[11] = v2;
			vertices[16] = u2;
			vertices[17] = v;
			vertices[22] = u;
			vertices[23] = v;
		}
	}

	/**
	 * Set texture coordination, coordination specified as [x, y, w, h] in the texture atlas
	 */
	public void setTextureCoords(int x, int y, int width, int height) {
		// Requires mTexture to be set. Pixel to uv: x=32, width=64 on a 256-wide texture gives
		// mU=0.125, mU2=0.375.
		float wr = 1.f / mTexture.getWidth();
		float hr = 1.f / mTexture.getHeight();

		mU = x * wr;
		mV = y * hr;
		mU2 = (x + width) * wr;
		mV2 = (y + height) * hr;

		// Set texture region size
		mTextureRegionWidth = Math.abs(width);
		mTextureRegionHeight = Math.abs(height);

		// Update texture coords
		final float vertices[] = mVertices;
		if (mRectRotated) {
			vertices[4] = mU2;
			vertices[5] = mV2;
			vertices[10] = mU2;
			vertices[11] = mV;
			vertices[16] = mU;
			vertices[17] = mV;
			vertices[22] = mU;
			vertices[23] = mV2;
		} else {
			vertices[4] = mU;
			vertices[5] = mV2;
			vertices[10] = mU2;
			vertices[11] = mV2;
			vertices[16] = mU2;
			vertices[17] = mV;
			vertices[22] = mU;
			vertices[23] = mV;
		}
	}

	/**
	 * Use the specified texture region to set texture coordination
	 */
	public void setTextureRegion(TextureRegion region) {
		// mRectRotated must be set before setTextureCoords, which picks the vertex layout from it.
		if (region instanceof TextureAtlas.AtlasRegion) {
			mRectRotated = ((TextureAtlas.AtlasRegion) region).rotate;
		} else {
			mRectRotated = false;
		}
		replaceTexture(region.getTexture());
		setTextureCoords(region.getU(), region.getV(), region.getU2(), region.getV2());
	}

	/**
	 * Use the rectangle [x, y, width, height] inside the specified texture region to set texture coordination
	 */
	public void setTextureRegion(TextureRegion region, int x, int y, int width, int height) {
		if (region instanceof TextureAtlas.AtlasRegion) {
			mRectRotated = ((TextureAtlas.AtlasRegion) region).rotate;
		} else {
			mRectRotated = false;
		}
		replaceTexture(region.getTexture());
		// x and y are offsets inside the region, added to the region's own getRegionX() and getRegionY() values.
		setTextureCoords(region.getRegionX() + x, region.getRegionY() + y, width, height);
	}

	@Override
	public void setZ(float z) {
		// Positions carry z, so the quad is rebuilt only on a real change.
		if (z != mVertexZ) {
			super.setZ(z);
			initChildren();
		}
	}

	@Override
	protected void sizeChanged() {
		super.sizeChanged();
		initChildren();
	}

	@Override
	protected void updateDisplayedColor(Color color) {
		super.updateDisplayedColor(color);
		updateVertexColors();
	}

	@Override
	protected void updateDisplayedOpacity(float opacity) {
		super.updateDisplayedOpacity(opacity);
		updateVertexColors();
	}
}
