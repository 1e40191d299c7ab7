/*
 * Renders a target node once into an offscreen FrameBuffer at construction and shows the result
 * through a vertically flipped child sprite. beginRender and endRender must be called in pairs:
 * beginRender saves two MatrixState matrices and binds the framebuffer, and endRender copies the
 * pixels into the optional PixmapTexture when dirty or forceCapture is set, then unbinds and
 * restores the matrices. With texture restore enabled the contents are read back on the background
 * message and fed to the color texture the next time the framebuffer creates it. visit draws the
 * stored sprite before onRender re-renders the other children into the buffer.
 */
package com.milarix.uiengine.nodes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.GLFrameBuffer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.BufferUtils;
import com.milarix.uiengine.graphics.PixmapTexture;
import com.milarix.uiengine.graphics.SpriteBatch;
import com.milarix.uiengine.graphics.UIGraphics2D;
import com.milarix.uiengine.math.MatrixState;
import com.milarix.uiengine.utils.DataReceiver;
import com.milarix.uiengine.utils.EngineException;
import com.milarix.uiengine.utils.ObjectRecycler;
import com.milarix.uiengine.utils.UIConfiguration;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public final class RenderTexture extends Node {
	private FrameBuffer frameBuffer;
	private Sprite renderSprite;
	/**
	 * Clear values used by onRender's clearBuffers call; clearColor starts transparent and the
	 * others at 0, so by default nothing is cleared.
	 */
	private Color clearColor;
	private float clearDepth;
	private int clearStencil;
	private int clearMask;
	private Pixmap cachedPixmap;
	private Pixmap.Format format;
	private PixmapTexture outputHandler;
	private boolean rendering;
	/**
	 * Makes endRender copy the pixels into outputHandler even when dirty is false.
	 */
	private boolean forceCapture;
	private boolean dirty;
	/**
	 * Pixels captured on the background message, consumed and disposed by the next createTexture.
	 */
	private Pixmap savedTexture;
	/**
	 * Scratch storage for clearBuffers to read back the current GL clear values.
	 */
	private FloatBuffer colorBuffer;
	private FloatBuffer depthBuffer;
	private IntBuffer stencilBuffer;

	/**
	 * Captures the target right away with an RGBA8888 color buffer, no depth attachment (depth
	 * format 0) and no output handler.
	 */
	public RenderTexture(Node target) {
		clearColor = new Color().set(Color.CLEAR);

		colorBuffer = BufferUtils.newFloatBuffer(4);
		depthBuffer = BufferUtils.newFloatBuffer(1);
		stencilBuffer = BufferUtils.newIntBuffer(1);

		renderChildIntoBuffer(target, Pixmap.Format.RGBA8888, 0, null);
	}

	/**
	 * Only RGBA8888 is accepted because the read uses GL_RGBA with unsigned bytes, four bytes per
	 * pixel as in that format. A new Pixmap is returned each call and is not disposed here. The
	 * output handler gets the pixels before the optional flip, so it always receives GL's
	 * bottom-up row order.
	 */
	public Pixmap capturePixmap(boolean flipY) {
		if (format != Pixmap.Format.RGBA8888) {
			throw new EngineException("Only RGBA8888 can be saved as pixmap");
		}

		Pixmap pixmap = new Pixmap(frameBuffer.getWidth(), frameBuffer.getHeight(), format);

		// Reading between beginRender and endRender makes the framebuffer the read source.
		beginRender();
		Gdx.gl.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 1);
		Gdx.gl.glReadPixels(0, 0, frameBuffer.getWidth(), frameBuffer.getHeight(), GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE,
				pixmap.getPixels());
		endRender();

		if (outputHandler != null) {
			outputHandler.loadPixmap(pixmap);
		}

		if (flipY) {
			UIGraphics2D.flipPixmap(pixmap);
		}

		return pixmap;
	}

	public Sprite getRenderSprite() {
		return renderSprite;
	}

	/**
	 * Binds the framebuffer through beginRender but leaves it bound; the caller must finish with
	 * endRender, as onRender does. Each requested clear value is read back, replaced for the
	 * glClear and restored afterwards, so other code sees the same GL clear state. A mask of 0
	 * clears nothing.
	 */
	public void clearBuffers(float clearColorR, float clearColorG, float clearColorB, float clearColorA,
			float clearDepth, int clearStencil, int clearMask) {
		beginRender();

		GL20 gl = Gdx.gl20;
		// the stencil bit is always masked out, so the stencil value is never cleared
		clearMask &= ~GL20.GL_STENCIL_BUFFER_BIT;

		// backup current states
		if ((clearMask & GL20.GL_COLOR_BUFFER_BIT) != 0) {
			colorBuffer.position(0);
			colorBuffer.limit(4);
			gl.glGetFloatv(GL20.GL_COLOR_CLEAR_VALUE, colorBuffer);

			gl.glClearColor(clearColorR, clearColorG, clearColorB, clearColorA);
		}

		if ((clearMask & GL20.GL_DEPTH_BUFFER_BIT) != 0) {
			depthBuffer.position(0);
			depthBuffer.limit(1);
			gl.glGetFloatv(GL20.GL_DEPTH_CLEAR_VALUE, depthBuffer);

			gl.glClearDepthf(clearDepth);
		}

		if ((clearMask & GL20.GL_STENCIL_BUFFER_BIT) != 0) {
			stencilBuffer.position(0);
			stencilBuffer.limit(1);
			gl.glGetIntegerv(GL20.GL_STENCIL_CLEAR_VALUE, stencilBuffer);

			gl.glClearStencil(clearStencil);
		}

		if (clearMask != 0) {
			gl.glClear(clearMask);
		}

		// restore states
		if ((clearMask & GL20.GL_COLOR_BUFFER_BIT) != 0) {
			gl.glClearColor(colorBuffer.get(0), colorBuffer.get(1), colorBuffer.get(2), colorBuffer.get(3));
		}

		if ((clearMask & GL20.GL_DEPTH_BUFFER_BIT) != 0) {
			gl.glClearDepthf(depthBuffer.get(0));
		}

		if ((clearMask & GL20.GL_STENCIL_BUFFER_BIT) != 0) {
			gl.glClearStencil(stencilBuffer.get(0));
		}
	}

	/**
	 * The node keeps its fractional size while the buffer rounds up, e.g. 100.4 x 20 becomes 101 x
	 * 20 pixels. Any depth format other than 0 requests a depth attachment.
	 */
	protected void initFrameBuffer(float frameBufferWidth, float frameBufferHeight, Pixmap.Format pixelFormat,
			int depthFormat, PixmapTexture outputHandler) {
		// setup size
		setSize(frameBufferWidth, frameBufferHeight);

		int width = (int) Math.ceil(frameBufferWidth);
		int height = (int) Math.ceil(frameBufferHeight);

		// setup framebuffer
		if (UIConfiguration.getInstance().isTextureRestoreEnabled()) {
			// Overriding createTexture lets a rebuild of the framebuffer reuse the pixels saved on
			// the background message; on the first build savedTexture is null and a blank texture
			// is made. The saved pixmap is disposed after one use.
			frameBuffer = new FrameBuffer(pixelFormat, width, height, depthFormat != 0) {
				@Override
				protected Texture createTexture(GLFrameBuffer.FrameBufferTextureAttachmentSpec attachmentSpec) {
					Texture colorTexture;
					// restore the contents saved when going to background
					if (savedTexture != null) {
						colorTexture = new Texture(savedTexture);
						savedTexture.dispose();
						savedTexture = null;
					} else {
						colorTexture = new Texture(width, height, pixelFormat);
					}

					colorTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
					colorTexture.setWrap(Texture.TextureWrap.ClampToEdge, Texture.TextureWrap.ClampToEdge);
					return colorTexture;
				}
			};
		} else {
			frameBuffer = new FrameBuffer(pixelFormat, width, height, depthFormat != 0);
		}

		renderSprite = new Sprite(frameBuffer.getColorBufferTexture());
		// Framebuffer rows are stored bottom-up, so the sprite is flipped to show the content
		// upright.
		renderSprite.setFlipY(true);
		renderSprite.setPosition(frameBufferWidth / 2, frameBufferHeight / 2);
		addChild(renderSprite);

		format = pixelFormat;

		// Marks the fresh buffer so the first endRender copies it into the output handler.
		dirty = true;

		this.outputHandler = outputHandler;
		if (this.outputHandler != null) {
			// Retained here and released in dispose.
			this.outputHandler.retain();
		}

		if (UIConfiguration.getInstance().isTextureRestoreEnabled()) {
			ObjectRecycler.getInstance().addObserver(this, new DataReceiver() {
				@Override
				public void onReceive(Object userData) {
					savedTexture = capturePixmap(false);
				}
			}, "msg_come_to_background", null);
		}
	}

	/**
	 * Buffer size includes the target's scale, e.g. 50 x 20 at scale 2 gives 100 x 40. The target
	 * is centered in the buffer with a centered anchor so it fills it, drawn by a throwaway
	 * SpriteBatch whose ortho projection matches the buffer in pixels, and then its anchor and
	 * position are restored.
	 */
	protected void renderChildIntoBuffer(Node target, Pixmap.Format pixelFormat, int depthFormat,
			PixmapTexture outputHandler) {
		// backup target's state
		boolean oldTargetIgnoreAnchorPointForPosition = target.isIgnoreAnchorPointForPosition();
		float oldTargetAnchorPointX = target.getAnchorPointX();
		float oldTargetAnchorPointY = target.getAnchorPointY();
		float oldTargetX = target.getX();
		float oldTargetY = target.getY();

		// setup framebuffer
		float frameBufferWidth = target.getWidth() * target.getScaleX();
		float frameBufferHeight = target.getHeight() * target.getScaleY();
		initFrameBuffer(frameBufferWidth, frameBufferHeight, pixelFormat, depthFormat, outputHandler);

		// setup target's state
		target.ignoreAnchorPointForPosition(false);
		target.setAnchorPoint(0.5f, 0.5f);
		target.setPosition(frameBuffer.getWidth() / 2.0f, frameBuffer.getHeight() / 2.0f);

		// render target into framebuffer
		SpriteBatch sb = new SpriteBatch(20, 1, null);
		sb.setProjectionMatrix(new Matrix4().setToOrtho2D(0, 0, frameBuffer.getWidth(), frameBuffer.getHeight()));

		beginRender();

		sb.begin();
		target.visit(sb);
		sb.end();

		endRender();

		sb.dispose();

		// restore target's state
		target.ignoreAnchorPointForPosition(oldTargetIgnoreAnchorPointForPosition);
		target.setAnchorPoint(oldTargetAnchorPointX, oldTargetAnchorPointY);
		target.setPosition(oldTargetX, oldTargetY);
	}

	/**
	 * Pushes the matrix of each of the two MatrixState modes so drawing into the buffer cannot
	 * change them for the caller.
	 */
	public void beginRender() {
		// backup current matrix
		MatrixState.setMatrixMode(5889);
		MatrixState.pushMatrix();
		MatrixState.setMatrixMode(5888);
		MatrixState.pushMatrix();

		// bind frame buffer
		frameBuffer.begin();
	}

	public void endRender() {
		// update dirty content
		if (outputHandler != null && (dirty || forceCapture)) {
			if (cachedPixmap == null) {
				cachedPixmap = new Pixmap(frameBuffer.getWidth(), frameBuffer.getHeight(), format);
			}

			Gdx.gl.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 1);
			Gdx.gl.glReadPixels(0, 0, frameBuffer.getWidth(), frameBuffer.getHeight(), GL20.GL_RGBA,
					GL20.GL_UNSIGNED_BYTE, cachedPixmap.getPixels());

			outputHandler.loadPixmap(cachedPixmap);

			dirty = false;
		}

		// unbind the frame buffer
		frameBuffer.end();

		// restore matrix
		MatrixState.setMatrixMode(5889);
		MatrixState.popMatrix();
		MatrixState.setMatrixMode(5888);
		MatrixState.popMatrix();
	}

	@Override
	public void dispose() {
		// Frees the framebuffer and cached pixmap and releases the output handler; renderSprite is
		// only dereferenced here and still sits among the children.
		if (frameBuffer != null) {
			frameBuffer.dispose();
			frameBuffer = null;
		}

		renderSprite = null;

		if (cachedPixmap != null) {
			cachedPixmap.dispose();
			cachedPixmap = null;
		}

		format = null;
		clearColor = null;

		if (outputHandler != null) {
			outputHandler.release();
			outputHandler = null;
		}

		colorBuffer = null;
		depthBuffer = null;
		stencilBuffer = null;

		super.dispose();
	}

	@Override
	public void onRender(SpriteBatch batch) {
		// clearBuffers binds the framebuffer, the children are drawn into it, and endRender
		// unbinds it.
		if (!rendering) {
			return;
		}

		// render child contents into framebuffer
		if (mChildren != null && mChildren.size() > 0) {
			// clear buffers
			clearBuffers(clearColor.r, clearColor.g, clearColor.b, clearColor.a, clearDepth, clearStencil,
					clearMask);

			// render children
			sortAllChildren();

			for (Node child : mChildren) {
				// Skipped because it shows this same buffer's texture.
				if (child == renderSprite) {
					continue;
				}

				child.visit(batch);
			}

			// finish rendering into the framebuffer
			endRender();
		}
	}

	@Override
	public void visit(SpriteBatch batch) {
		// The framebuffer sprite is drawn and the batch flushed before onRender binds the
		// framebuffer, so those draws go to the current target and not into the buffer. Clipping
		// and grid capture flush the batch first so earlier draws are not affected.
		if (!isVisible()) {
			return;
		}

		// push the matrix
		MatrixState.pushMatrix();

		if (mGrid != null && mGrid.isCaptured()) {
			batch.flush();
			mGrid.beginCapture(this);

			transformAncestors();
		}

		transform();

		if (mClippingToBounds) {
			batch.flush();

			if ((mClippingRect.width < 0) || (mClippingRect.height < 0)) {
				clipBegin();
			} else {
				clipBegin(mClippingRect.x, mClippingRect.y, mClippingRect.width, mClippingRect.height);
			}
		}

		beforeRender();

		// render the framebuffer sprite
		renderSprite.visit(batch);

		batch.flush();

		onRender(batch);

		// reset for next frame
		mOrderOfArrival = 0;

		afterRender();

		if (mClippingToBounds) {
			batch.flush();

			clipEnd();
		}

		if (mGrid != null && mGrid.isCaptured()) {
			// The batch is closed around the grid's endCapture and reopened afterwards.
			batch.end();
			mGrid.endCapture(this);
			batch.begin();
		}

		// pop the matrix
		MatrixState.popMatrix();
	}
}
