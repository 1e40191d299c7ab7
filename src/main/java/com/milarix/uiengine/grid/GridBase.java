/*
 * Captures a node's rendering into an offscreen frame buffer, or reuses a DefaultSprite's texture,
 * so a subclass mesh can redraw that image with the position-texture shader. Construction runs
 * initialize, which builds the mesh; callers then bracket the node's drawing with beginCapture and
 * endCapture, and endCapture binds the result and calls draw. During a capture the node is
 * recentered at unit scale inside a width-by-height orthographic viewport, while the old
 * projection, node transform and GL clear color wait in fields until endCapture restores them.
 */
package com.milarix.uiengine.grid;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.Disposable;
import com.milarix.uiengine.base.RefCounted;
import com.milarix.uiengine.base.UIObject;
import com.milarix.uiengine.graphics.SpriteBatch;
import com.milarix.uiengine.math.MatrixState;
import com.milarix.uiengine.nodes.DefaultSprite;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.UIStage;
import com.milarix.uiengine.shaders.ShaderManager;

import java.nio.FloatBuffer;

/**
 * The class is responsible for storing grid base data, and works like
 * Batch, which can effectively shader the data or children of a node.
 */
public abstract class GridBase extends UIObject implements Disposable, RefCounted {

	/**
	 * Count of staged-to-committed copies still owed; each flush call applies one and decrements
	 * it while it is positive.
	 */
	protected int pendingUpdates;

	protected boolean captured;

	// when set, the frame buffer is not owned by this grid and is not disposed here
	protected boolean sharedFrameBuffer;

	protected int cols;
	protected int rows;
	protected float width;
	protected float height;
	protected float cellWidth;
	protected float cellHeight;
	protected boolean flipped;
	protected FrameBuffer frameBuffer;
	/**
	 * Receives the four RGBA clear-color floats read in beginCapture so endCapture can put them
	 * back.
	 */
	protected FloatBuffer pixelBuffer = BufferUtils.newFloatBuffer(4);
	protected ShaderProgram shader;

	/**
	 * Node state stored by saveTransform and written back by restoreTransform; it holds one
	 * capture at a time, so a second beginCapture before endCapture overwrites it.
	 */
	protected boolean savedIgnoreAnchor;
	protected float savedAnchorX;
	protected float savedAnchorY;
	protected float savedX;
	protected float savedY;
	protected float savedScaleX;
	protected float savedScaleY;

	/**
	 * projection keeps the renderer's matrix across a capture; viewport is the width-by-height
	 * ortho matrix used while capturing.
	 */
	protected final Matrix4 projection = new Matrix4();
	protected final Matrix4 viewport = new Matrix4();

	protected GridBase() {
		// Nothing to do
	}

	public abstract void draw();
	public abstract void flush();
	protected abstract void buildMesh();

	public void setCaptured(boolean captured) {
		this.captured = captured;
	}

	protected boolean initialize(Node node, int cols, int rows,
			boolean flipped) {
		this.captured = false;
		this.pendingUpdates = 0;

		this.cols = cols;
		this.rows = rows;
		this.width = node.getWidth();
		this.height = node.getHeight();
		this.flipped = flipped;
		// Plain float divisions: a 200x100 node with 4 cols and 2 rows gives 50x50 cells, and a
		// zero count gives a non-finite size.
		this.cellWidth = width / cols;
		this.cellHeight = height / rows;

		// A DefaultSprite already carries a texture, so no buffer is used, the grid counts as
		// shared, and v coordinates are flipped whatever the argument said.
		if (node instanceof DefaultSprite) {
			this.frameBuffer = null;
			this.sharedFrameBuffer = true;
			this.flipped = true;
		} else {
			// A buffer assigned before this call is kept as shared; otherwise an owned RGBA8888
			// buffer is created with the size rounded up, so 100.4 wide becomes 101.
			if (frameBuffer == null) {
				this.sharedFrameBuffer = false;
				this.frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, (int) Math.ceil(width),
						(int) Math.ceil(height), false);
			} else {
				this.sharedFrameBuffer = true;
			}
		}

		this.shader = ShaderManager.getInstance().getShader(ShaderManager.POSITION_TEXTURE_SHADER);
		// Runs last because buildMesh reads cols, rows, the cell sizes, width, height and flipped
		// set above.
		buildMesh();

		autorelease();
		return true;
	}

	/**
	 * Does nothing without a frame buffer. The matrix stack push and invertMatrix call and the
	 * node transform swap happen before the buffer is bound, and endCapture undoes them in reverse
	 * order.
	 */
	public void beginCapture(Node node) {
		if (frameBuffer != null) {
			MatrixState.pushMatrix();
			MatrixState.invertMatrix();
			saveTransform(node);
			frameBuffer.begin();
			pixelBuffer.position(0);
			pixelBuffer.limit(4);
			// The current clear color is saved before the buffer is cleared to transparent black,
			// so the caller's color survives the capture.
			Gdx.gl20.glGetFloatv(GL20.GL_COLOR_CLEAR_VALUE, pixelBuffer);
			Gdx.gl20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
			Gdx.gl20.glClear(16640); // GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT
		}
	}

	/**
	 * Must follow beginCapture for the same node. Binding the buffer's texture, or the sprite's
	 * own texture when there is no buffer, has to happen before draw, because draw renders
	 * whatever texture is bound.
	 */
	public void endCapture(Node node) {
		if (frameBuffer != null) {
			frameBuffer.end();
			Gdx.gl20.glClearColor(pixelBuffer.get(0), pixelBuffer.get(1), pixelBuffer.get(2), pixelBuffer.get(3));
			MatrixState.popMatrix();
			restoreTransform(node);
			frameBuffer.getColorBufferTexture().bind();
		} else if(node instanceof DefaultSprite) {
			((DefaultSprite) node).getTexture().bind();
		}

		draw();
	}

	/**
	 * Replaces the renderer's projection with an ortho view covering 0..width by 0..height, and
	 * stores the node's anchor mode, anchor, position and scale.
	 */
	public void saveTransform(Node node) {
		SpriteBatch renderer = UIStage.getInstance().getRenderer();
		projection.set(renderer.getProjectionMatrix());
		viewport.setToOrtho2D(0.0f, 0.0f, width, height);
		renderer.setProjectionMatrix(viewport);

		savedIgnoreAnchor = node.isIgnoreAnchorPointForPosition();
		savedAnchorX = node.getAnchorPointX();
		savedAnchorY = node.getAnchorPointY();
		savedX = node.getX();
		savedY = node.getY();
		savedScaleX = node.getScaleX();
		savedScaleY = node.getScaleY();

		// Anchor 0.5 at (width/2, height/2) and scale 1 place the node exactly over the buffer; a
		// 200x100 node gets its center at (100, 50).
		node.ignoreAnchorPointForPosition(false);
		node.setAnchorPoint(0.5f, 0.5f);
		node.setPosition(width / 2, height / 2);
		node.setScale(1.0f);
	}

	/**
	 * Writes the saved values back, recomputes the node's transform and restores the renderer
	 * projection.
	 */
	public void restoreTransform(Node node) {
		node.ignoreAnchorPointForPosition(savedIgnoreAnchor);
		node.setAnchorPoint(savedAnchorX, savedAnchorY);
		node.setPosition(savedX, savedY);
		node.setScale(savedScaleX, savedScaleY);
		node.transform();
		UIStage.getInstance().getRenderer().setProjectionMatrix(projection);
		// When isTransformVisual3DDirty is true, the node's 3D visual matrix is multiplied into
		// the current stack between translations to and back from its origin, so it pivots about
		// that origin instead of (0,0,0).
		if (node.isTransformVisual3DDirty()) {
			float originX = node.getOriginX();
			float originY = node.getOriginY();
			float originZ = node.getOriginZ();

			boolean hasOrigin = (originX != 0.0f || originY != 0.0f || originZ != 0.0f);
			Matrix4 transformVisual3D = node.getTransformVisual3D();

			if (hasOrigin) {
				MatrixState.translate(originX, originY, originZ);
			}
			MatrixState.multMatrix(transformVisual3D);
			if (hasOrigin) {
				MatrixState.translate(-originX, -originY, -originZ);
			}
		}
	}

	public boolean isCaptured() {
		return captured;
	}

	/**
	 * A shared buffer is only dropped and not disposed. After this frameBuffer is null, so
	 * beginCapture and endCapture skip all buffer work.
	 */
	@Override
	public void dispose() {
		if (frameBuffer != null) {
			if (!sharedFrameBuffer) {
				frameBuffer.dispose();
			}
			frameBuffer = null;
		}
		pixelBuffer = null;
		shader = null;
		super.dispose();
	}

   /**
    * Returns the number of pending updates.
    * @return The pending-updates
    */
	public int getPendingUpdates() {
		return pendingUpdates;
	}

	public int getCols() {
		return cols;
	}

	public int getRows() {
		return rows;
	}

	public float getCellWidth() {
		return cellWidth;
	}

	public float getCellHeight() {
		return cellHeight;
	}
}
