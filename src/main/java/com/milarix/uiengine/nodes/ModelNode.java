/*
 * Draws a loaded 3D model as a node, scaled so its bounding box fills the node's width, height and
 * depth. loadModel picks a loader by file extension and wraps the model in a ModelInstance. It
 * then calls sizeChanged to compute the scale and setTexture to write the first material. Color,
 * opacity, blend and premultiply changes all go through initChildren, which rewrites that
 * material, so they need a loaded model. onRender pauses the caller's sprite batch while the
 * shared model batch draws.
 */
package com.milarix.uiengine.nodes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.milarix.uiengine.base.RefCounted;
import com.milarix.uiengine.graphics.SpriteBatch;
import com.milarix.uiengine.graphics.UITexture;
import com.milarix.uiengine.math.MatrixState;
import com.milarix.uiengine.utils.EngineException;

/**
 * 3D模型节点
 * 
 */
public class ModelNode extends Node {
	private static final String logTag = ModelNode.class.getSimpleName();
	protected static boolean debugBounds;

	protected int blendSrcFunc = GL20.GL_ONE;
	protected int blendDstFunc = GL20.GL_ONE_MINUS_SRC_ALPHA;
	protected boolean premultiplied = true;
	protected Model model;
	protected ModelInstance modelInstance;
	protected ModelBatch modelBatch;
	protected BoundingBox bounds;
	/**
	 * When true, loadModel and dispose skip model.dispose(); every loadModel resets it to false.
	 */
	protected boolean modelExternallyOwned;
	protected float scaleX, scaleY, scaleZ;
	protected Texture texture;

	public ModelNode(float width, float height, float depth) {
		super();
		setSize(width, height, depth);
		setAnchorPoint(0.5f, 0.5f, 0.5f);
		// The model batch comes from the stage and is shared; dispose only drops the reference.
		modelBatch = UIStage.getInstance().getModelCache();
		bounds = new BoundingBox();
	}

	public ModelNode(float width, float height, float depth, FileHandle file, Texture texture, boolean flip) {
		this(width, height, depth);
		loadModel(file, texture, flip);
	}

	/**
	 * Applies the displayed color, premultiplied by its alpha when enabled
	 */
	protected void initChildren() {
		// Example: displayed color (1, 0.5, 0, 0.5) is sent as (0.5, 0.25, 0, 0.5), matching the
		// default GL_ONE source blend.
		if (premultiplied) {
			float a = mDisplayedColor.a;
			applyColorRgba(mDisplayedColor.r * a, mDisplayedColor.g * a, mDisplayedColor.b * a, a);
		} else {
			applyColor(mDisplayedColor);
		}
	}

	protected void applyColorRgba(float r, float g, float b, float a) {
		// Only material 0 is updated; texture, color and blending are set together each time.
		modelInstance.materials.get(0).set(TextureAttribute.createDiffuse(texture), ColorAttribute.createDiffuse(r, g, b, a),
				new BlendingAttribute(blendSrcFunc, blendDstFunc));
	}

	public void setBlendFunction(int src, int dst) {
		if ((src != blendSrcFunc) || (dst != blendDstFunc)) {
			blendSrcFunc = src;
			blendDstFunc = dst;
			initChildren();
		}
	}

	public void loadModel(FileHandle modelHandle, Texture texture, boolean flip) {
		// The previous model is disposed before the new one loads unless it is externally owned.
		if ((model != null) && !modelExternallyOwned) {
			model.dispose();
		}
		String ext = modelHandle.extension();
		// Extension match ignores case; obj and lqm share the flip-aware loader, while g3db and
		// g3dj ignore flip.
		if (ext.equalsIgnoreCase("obj")) {
			model = UIStage.getInstance().getModelLoader().loadModel(modelHandle, flip);
		} else if (ext.equalsIgnoreCase("lqm")) {
			model = UIStage.getInstance().getModelLoader().loadModel(modelHandle, flip);
		} else if (ext.equalsIgnoreCase("g3db")) {
			model = UIStage.getInstance().getG3dLoader().loadModel(modelHandle);
		} else if (ext.equalsIgnoreCase("g3dj")) {
			model = UIStage.getInstance().getG3djLoader().loadModel(modelHandle);
		} else {
			throw new EngineException("Unsupported 3d model format");
		}
		modelExternallyOwned = false;
		// The instance must exist before sizeChanged, which measures it, and before setTexture,
		// which writes its material.
		modelInstance = new ModelInstance(model);
		sizeChanged();
		setTexture(texture);
	}

	protected void applyColor(Color color) {
		modelInstance.materials.get(0).set(TextureAttribute.createDiffuse(texture), ColorAttribute.createDiffuse(color),
				new BlendingAttribute(blendSrcFunc, blendDstFunc));
	}

	public void setTexture(Texture texture) {
		// Acquiring the new texture before releasing the old keeps the count above zero when the
		// same texture is passed again.
		if ((texture != null) && (texture instanceof RefCounted)) {
			((RefCounted) texture).acquire();
		}

		if ((this.texture != null) && (this.texture instanceof RefCounted)) {
			((RefCounted) this.texture).release();
		}
		this.texture = texture;
		initChildren();
	}

	public void setPremultiplied(boolean premultiplied) {
		if (this.premultiplied != premultiplied) {
			this.premultiplied = premultiplied;
			initChildren();
		}
	}

	@Override
	public void dispose() {
		super.dispose();

		if (model != null) {
			if (!modelExternallyOwned) {
				model.dispose();
			}
			model = null;
		}

		modelInstance = null;
		modelBatch = null;

		if (texture != null) {
			if (texture instanceof UITexture) {
				((UITexture) texture).release();
			}
			texture = null;
		}

		bounds = null;
	}

	@Override
	public void onRender(SpriteBatch spriteBatch) {
		if (modelInstance != null) {
			// The sprite batch is ended before, and restarted after, the model batch draws, so the
			// two batches never run at once.
			spriteBatch.end();

			// The transform is rebuilt each frame from MatrixState matrix 5888, then moved to the
			// node origin and scaled to fit.
			MatrixState.copyMatrixInto(5888, modelInstance.transform);
			modelInstance.transform.translate(getOriginX(), getOriginY(), mOriginZ).scale(scaleX, scaleY, scaleZ);

			modelBatch.begin(UIStage.getInstance().getCamera());
			modelBatch.render(modelInstance);
			modelBatch.end();

			spriteBatch.begin();
		}
	}

	@Override
	protected void sizeChanged() {
		super.sizeChanged();
		if (modelInstance != null) {
			modelInstance.calculateBoundingBox(bounds);
			if (debugBounds) {
				if (getName() != null) {
					Gdx.app.log(logTag, getName() + " bounds: " + bounds);
				} else {
					Gdx.app.log(logTag, "Model bounds: " + bounds);
				}
			}
			// Example: width 200 over bounds x from -1 to 1 gives scaleX 100; a flat axis divides
			// by zero as a float, giving infinity or NaN rather than an exception.
			scaleX = getWidth() / (bounds.max.x - bounds.min.x);
			scaleY = getHeight() / (bounds.max.y - bounds.min.y);
			scaleZ = mDepth / (bounds.max.z - bounds.min.z);
		}
	}

	@Override
	protected void updateDisplayedColor(Color color) {
		super.updateDisplayedColor(color);
		initChildren();
	}

	@Override
	protected void updateDisplayedOpacity(float opacity) {
		super.updateDisplayedOpacity(opacity);
		initChildren();
	}
}
