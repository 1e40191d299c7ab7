/*
 * Animates a page change as a rotating textured box: start() clones the outgoing page (node) and
 * the incoming page (toNode) into shadow holders and visible clones, and builds grids over the
 * holders whose endCapture hands framebuffer textures to a CrystalModel for its front and back
 * faces. start() then pushes the model back in z with moveToBack. update(progress) turns the model
 * and both clones about Y by progress * 180 degrees, cross-fades the clones, slides the edge
 * textures with setFade, and picks a z tween from the touch state and the progress range. finish()
 * fades the model out and disposes the clones and holders, and dispose() frees the textures,
 * grids, framebuffers and model. start must run before update or finish, since both read the
 * model, the clones and the pageControl that start sets up.
 */
package com.milarix.uiengine.barrels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.NumberUtils;
import com.badlogic.gdx.utils.Pools;
import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.base.TweenAction;
import com.milarix.uiengine.actions.base.TweenListener;
import com.milarix.uiengine.actions.ease.EaseSineIn;
import com.milarix.uiengine.actions.instant.CallFunc;
import com.milarix.uiengine.actions.interval.FadeOut;
import com.milarix.uiengine.actions.interval.Sequence2;
import com.milarix.uiengine.graphics.SpriteBatch;
import com.milarix.uiengine.grid.FrameBufferGrid;
import com.milarix.uiengine.math.MatrixState;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.UIStage;
import com.milarix.uiengine.shaders.ShaderSources;
import com.milarix.uiengine.utils.EngineException;
import com.milarix.uiengine.widgets.pagectrol.PageControl2;

import java.nio.Buffer;

/**
 * Implements Disposable because the model, framebuffers, grids and loaded textures outlive a
 * single transition: they are reused across start calls while the page size stays the same.
 */
public class CrystalPageFlip extends ViewTransition implements Disposable{

	/**
	 * Node that draws a box of eight quads with its own shader between spriteBatch.end() and
	 * begin(). Faces 0/2 and 1/3 share corners, so each end of the box can carry both a captured
	 * page and an overlay texture.
	 */
	public static class CrystalModel extends Node {
		/**
		 * Corner indices of each quad into corners. Faces 0 and 2 use the z = +depth/2 corners and
		 * 1 and 3 the z = -depth/2 corners. Face 4 lies in the y = +height/2 plane and 5 in y =
		 * -height/2. Face 6 lies at x = -width/2 and 7 at x = +width/2.
		 */
		private static final int[][] faceVertices = new int[][] {
				{ 0, 1, 2, 3 }, { 4, 5, 6, 7 }, { 0, 1, 2, 3 }, { 4, 5, 6, 7 },
				{ 1, 6, 5, 2 }, { 7, 0, 3, 4 }, { 3, 2, 5, 4 }, { 7, 6, 1, 0 } };

		/**
		 * Packed white for faces 0 and 1, so captured page textures draw at their own colours
		 * whatever the node's tint.
		 */
		private static final float whiteBits = Color.WHITE.toFloatBits();
		/**
		 * Two triangles, 0-1-2 and 2-3-0, cover each four-vertex quad; every mesh uses this same
		 * index order.
		 */
		private static final short[] indices = { 0, 1, 2, 2, 3, 0 };

		/**
		 * Static scratch matrix shared by all model instances; onRender overwrites it each frame
		 * before use.
		 */
		private static final Matrix4 tmpMatrix = new Matrix4();
		static final class SampleShader {
			/**
			 * When u_sampleRadians is nonzero, rotates each texture coordinate about the texture
			 * centre (0.5, 0.5) by that angle. For example, (1, 0.5) becomes (0.5 + 0.5·cos a, 0.5
			 * + 0.5·sin a); at an angle of exactly 0 the coordinates pass through unchanged.
			 */
			static String vertexSource = "attribute vec4 a_position;\n" //
					+ "attribute vec4 a_color;\n" //
					+ "attribute vec2 a_texCoord0;\n" //
					+ "uniform mat4 u_projTrans;\n" //
					+ "uniform float u_sampleRadians;\n" //
					+ "varying vec4 v_color;\n" //
					+ "varying vec2 v_texCoords;\n" //
					+ "\n" //
					+ "void main()\n" //
					+ "{\n" //
					+ "   v_color = a_color;\n" //
					+ "   v_texCoords = a_texCoord0;\n"//
					+ "\tif (u_sampleRadians != 0.00)\n"//
					+ "\t{\n"//
					+ "\t\tfloat sinval = sin(u_sampleRadians); \n"//
					+ "\t\tfloat cosval = cos(u_sampleRadians); \n"//
					+ "\t\tfloat x = v_texCoords.s - 0.50;\n"//
					+ "\t\tfloat y = v_texCoords.t - 0.50;\n"//
					+ "\t\tv_texCoords.s = x * cosval - y * sinval + 0.50;\n"//
					+ "\t\tv_texCoords.t = x * sinval + y * cosval + 0.50;\n"//
					+ "\t}\n"//
					+ "   gl_Position =  u_projTrans * a_position;\n" //
					+ "}\n"; //

			/**
			 * Compiles the shader
			 * 
			 * @return The compiled shader
			 */
			static ShaderProgram compile() {
				// Pairs the rotating vertex shader with the shared texture fragment shader; a
				// compile failure throws with the GL log instead of returning an unusable program.
				ShaderProgram shader = new ShaderProgram(vertexSource, ShaderSources.textureFragment);
				if (!shader.isCompiled())
					throw new EngineException("Couldn't compile shader: " + shader.getLog());
				return shader;
			}
		}

		/**
		 * Only references: dispose() clears them but never disposes these textures.
		 */
		private Texture frontTexture, backTexture, sideTexture, topTexture, bottomTexture;

		/**
		 * Premultiplied-alpha blending takes the source as is and scales the destination by 1 -
		 * source alpha, matching updateColors, which multiplies r, g and b by a.
		 */
		private int blendSrc = GL20.GL_ONE, blendDst = GL20.GL_ONE_MINUS_SRC_ALPHA;
		/**
		 * Reused every frame to hold the stage matrix times the model matrix, so onRender
		 * allocates no matrix.
		 */
		private final Matrix4 transform = new Matrix4();

		/**
		 * The eight box corners are rebuilt by computeVertices. faceData holds 24 floats per face
		 * (4 vertices × x, y, z, packed colour, u, v), and each face mesh receives its array
		 * through setVertices on every draw.
		 */
		private final Vector3[] corners = new Vector3[8];
		private final float[][] faceData = new float[8][];
		private final Mesh[] faceMeshes = new Mesh[8];

		private float viewAngle;

		public CrystalModel(float width, float height, float depth) {
			mShaderProgram = null;
			final int view_height = Gdx.graphics.getHeight();
			final int view_width = Gdx.graphics.getWidth();
			viewAngle = (float) Math.atan(view_height / view_width);
			// One mesh per face with 4 vertices and 6 indices. The attributes total 6 floats per
			// vertex (3 position, 1 packed colour, 2 texture), so they match faceData's 24-float
			// layout.
			for (int i = 0; i < faceMeshes.length; i++) {
				Mesh mesh = new Mesh(Mesh.VertexDataType.VertexArray, false, 4, indices.length,
						new VertexAttribute(VertexAttributes.Usage.Position, 3, "a_position"),
						new VertexAttribute(VertexAttributes.Usage.ColorPacked, 4, "a_color"),
						new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, "a_texCoord0"));

				// Indices are set once and never change; the buffer's position and limit are reset
				// so render reads all six from the start.
				mesh.setIndices(indices);

				((Buffer) mesh.getIndicesBuffer()).position(0);
				((Buffer) mesh.getIndicesBuffer()).limit(indices.length);
				faceMeshes[i] = mesh;
			}

			// computeVertices writes into these arrays, so they must exist before any size change
			// reaches sizeChanged.
			for (int i = 0; i < corners.length; i++) {
				corners[i] = new Vector3();
			}

			for (int i = 0; i < faceData.length; i++) {
				faceData[i] = new float[6 * 4];
			}

			// White default tint; updateColors turns the displayed colour into the packed value
			// for faces 2 to 7.
			setColor(Color.WHITE);

			setSize(width, height, depth);
			setAnchorPoint(0.5f, 0.5f, 0.5f);

			mShaderProgram = SampleShader.compile();
		}

		private void initChildren() {
			computeVertices(getWidth(), getHeight(), getDepth());
		}

		/**
		 * Places the box centred on the origin using half extents; for example width 400, height
		 * 300 and depth 10 give corners at x = ±200, y = ±150, z = ±5. Each face copies its four
		 * corners in faceVertices order with texture coordinates (1,0), (1,1), (0,1), (0,0). The
		 * colour slots are left alone, and any coordinates written by setFade are overwritten
		 * until setFade runs again.
		 */
		private void computeVertices(float width, float height, float depth) {
			float x = width * 0.5f;
			float y = height * 0.5f;
			float z = depth * 0.5f;

			Vector3[] c = this.corners;

			c[0].set(x, -y, z);
			c[1].set(x, y, z);
			c[2].set(-x, y, z);
			c[3].set(-x, -y, z);
			c[4].set(-x, -y, -z);
			c[5].set(-x, y, -z);
			c[6].set(x, y, -z);
			c[7].set(x, -y, -z);

			for (int f = 0; f < faceData.length; f++) {
				int[] face = faceVertices[f];
				float[] vertices = faceData[f];

				// each vertex takes 6 floats: x, y, z, packed color, u, v
				Vector3 v1 = c[face[0]];
				vertices[0] = v1.x;
				vertices[1] = v1.y;
				vertices[2] = v1.z;

				vertices[4] = 1;
				vertices[5] = 0;

				Vector3 v2 = c[face[1]];
				vertices[6] = v2.x;
				vertices[7] = v2.y;
				vertices[8] = v2.z;

				vertices[10] = 1;
				vertices[11] = 1;

				Vector3 v3 = c[face[2]];
				vertices[12] = v3.x;
				vertices[13] = v3.y;
				vertices[14] = v3.z;

				vertices[16] = 0;
				vertices[17] = 1;

				Vector3 v4 = c[face[3]];
				vertices[18] = v4.x;
				vertices[19] = v4.y;
				vertices[20] = v4.z;

				vertices[22] = 0;
				vertices[23] = 0;

			}
		}

		/**
		 * Transforms the face's first three vertices, builds the face normal as the cross product
		 * of the normalised edges v1→v2 and v1→v3, and returns true when the vector from v1 to the
		 * stage camera lies on the normal's positive side. A dot product of exactly zero counts as
		 * facing away.
		 */
		private boolean isFrontFacing(float[] vertices, Matrix4 transform) {
			// transformed vector vertex for computing normal to front face and
			// comparing whether the transformed front face is visible.
			Vector3 v1 = Pools.obtain(Vector3.class).set(vertices[0], vertices[1], vertices[2]).mul(transform);
			Vector3 v2 = Pools.obtain(Vector3.class).set(vertices[0 + 6], vertices[1 + 6], vertices[2 + 6]).mul(transform);
			Vector3 v3 = Pools.obtain(Vector3.class).set(vertices[0 + 12], vertices[1 + 12], vertices[2 + 12]).mul(transform);

			Vector3 vt = Pools.obtain(Vector3.class).set(UIStage.getInstance().getCamera().position).sub(v1);
			Vector3 vn = Pools.obtain(Vector3.class).set(v3).sub(v1).nor();
			Vector3 vv = Pools.obtain(Vector3.class).set(v2).sub(v1).nor().crs(vn);
			// project onto the face normal to see whether the face is turned towards the camera
			boolean isfront = !(vv.dot(vt) <= 0);

			// Every pooled vector is freed after the result has been read, on both the true and
			// the false outcome.
			Pools.free(v1);
			Pools.free(v2);
			Pools.free(v3);

			Pools.free(vt);
			Pools.free(vn);
			Pools.free(vv);

			return isfront;
		}

		/**
		 * Faces 0 and 1 always get white. Faces 2 to 7 get the displayed colour premultiplied by
		 * alpha and packed with red in the low byte and alpha in the high byte. For example, white
		 * at alpha 0.5 gives 255 * 0.5 = 127.5, truncated to 127, for every channel.
		 */
		private void updateColors() {
			for (int i = 0; i < 2; i++) {
				float[] data = faceData[i];
				data[3] = whiteBits;
				data[9] = whiteBits;
				data[15] = whiteBits;
				data[21] = whiteBits;
			}

			final float r = mDisplayedColor.r;
			final float g = mDisplayedColor.g;
			final float b = mDisplayedColor.b;
			final float a = mDisplayedColor.a;

			// update color of face data
			float color = NumberUtils.intToFloatColor((int) (255 * (r * a)) | ((int) (255 * (g * a)) << 8) | ((int) (255 * (b * a)) << 16)
					| ((int) (255 * a) << 24));

			for (int i = 2; i < faceData.length; i++) {
				float[] data = faceData[i];
				data[3] = color;
				data[9] = color;
				data[15] = color;
				data[21] = color;
			}
		}

		/**
		 * Slides a texture window of width 0.3 across the edge faces as f goes from 0 to 1: the
		 * window starts at 0.7f and ends at 0.3 + 0.7f. So f = 0 samples 0 to 0.3, f = 0.5 samples
		 * 0.35 to 0.65, and f = 1 samples 0.7 to 1. Faces 2 to 5 move u (vertices 3 and 4 take the
		 * start, 1 and 2 the end); faces 6 and 7 move v (vertices 1 and 4 take the start, 2 and 3
		 * the end).
		 */
		public void setFade(float f) {
			float k = 0.3f + 0.7f * f;
			float v;
			// side faces
			v = 0.7f * f;
			faceData[2][22] = v;
			faceData[2][16] = v;
			faceData[2][10] = k;
			faceData[2][4] = k;
			v = 0.7f * f;
			faceData[3][22] = v;
			faceData[3][16] = v;
			faceData[3][10] = k;
			faceData[3][4] = k;

			// top faces
			v = 0.7f * f;
			faceData[4][22] = v;
			faceData[4][16] = v;
			faceData[4][10] = k;
			faceData[4][4] = k;

			faceData[5][22] = v;
			faceData[5][16] = v;
			faceData[5][10] = k;
			faceData[5][4] = k;

			// bottom faces
			faceData[6][23] = v;
			faceData[6][5] = v;
			faceData[6][17] = k;
			faceData[6][11] = k;
			faceData[7][23] = v;
			faceData[7][5] = v;
			faceData[7][17] = k;
			faceData[7][11] = k;
		}

		public void setFrontTexture(Texture texture) {
			frontTexture = texture;
		}

		public void setBackTexture(Texture texture) {
			backTexture = texture;
		}

		public void setSideTexture(Texture texture) {
			sideTexture = texture;
		}

		public void setTopTexture(Texture texture) {
			topTexture = texture;
		}

		public void setBottomTexture(Texture texture) {
			bottomTexture = texture;
		}

		/**
		 * Frees the GL meshes and drops the references to corners, face arrays and textures.
		 * Afterwards the arrays hold nulls, so computeVertices, setFade or updateColors must not
		 * run on this instance again.
		 */
		@Override
		public void dispose() {
			super.dispose();
			{
				for (int i = 0; i < faceMeshes.length; i++) {
					if ((faceMeshes[i] != null)) {
						faceMeshes[i].dispose();
						faceMeshes[i] = null;
					}
				}
			}

			{
				for (int i = 0; i < corners.length; i++) {
					corners[i] = null;
				}
			}

			{
				for (int i = 0; i < faceData.length; i++) {
					faceData[i] = null;
				}
			}

			frontTexture = null;
			sideTexture = null;
			backTexture = null;
			topTexture = null;
			bottomTexture = null;
		}

		/**
		 * The batch is ended so the meshes can use this model's shader and blend state, and it is
		 * begun again after the faces are drawn. Only one end of the box is drawn per frame: faces
		 * 0 and 2 when face 0 points at the camera, otherwise faces 1 and 3.
		 */
		@Override
		public void onRender(SpriteBatch spriteBatch) {
			spriteBatch.end();
			if (mShaderProgram != null) {
				Matrix4 uiStageTransform = spriteBatch.getCombinedMatrix();
				// The model matrix is read from the shared matrix state and shifted to the node's
				// origin, because the face vertices are centred on zero.
				Matrix4 modelTran = MatrixState.copyMatrixInto(5888, tmpMatrix);
				modelTran.translate(getOriginX(), getOriginY(), mOriginZ);

				// combined transform passed as u_projTrans
				Matrix4 combinedModeTran = transform.set(uiStageTransform).mul(modelTran);

				mShaderProgram.begin();
				mShaderProgram.setUniformMatrix("u_projTrans", combinedModeTran);
				mShaderProgram.setUniformi("u_texture", 0);

				GL20 gl = Gdx.graphics.getGL20();
				gl.glEnable(GL20.GL_BLEND);
				gl.glBlendFunc(blendSrc, blendDst);

				if (isFrontFacing(faceData[0], modelTran)) {
					// front face
					if (frontTexture != null) {
						frontTexture.bind();
						Mesh m = faceMeshes[0];
						m.setVertices(faceData[0]);
						m.render(mShaderProgram, 4, 0, indices.length);
					}
					// side face
					if (sideTexture != null) {
						// The overlay on this end is drawn with texture coordinates turned by
						// -0.7854 radians about the texture centre in the vertex shader.
						mShaderProgram.setUniformf("u_sampleRadians", -0.7854F);
						sideTexture.bind();
						Mesh m = faceMeshes[2];
						m.setVertices(faceData[2]);
						m.render(mShaderProgram, 4, 0, indices.length);
					}
				} else {
					// back face
					if (backTexture != null) {
						backTexture.bind();
						Mesh m = faceMeshes[1];
						m.setVertices(faceData[1]);
						m.render(mShaderProgram, 4, 0, indices.length);
					}

					// side face
					if (sideTexture != null) {
						mShaderProgram.setUniformf("u_sampleRadians", -0.7854F);
						sideTexture.bind();
						Mesh m = faceMeshes[3];
						m.setVertices(faceData[3]);
						m.render(mShaderProgram, 4, 0, indices.length);
					}
				}
				// A uniform keeps its value in the program between draws and frames, so this reset
				// keeps faces 4 to 7 and the next frame's page face unrotated.
				mShaderProgram.setUniformf("u_sampleRadians", 0.0F);
				// top faces
				if (topTexture != null) {
					topTexture.bind();
					Mesh m = faceMeshes[4];
					m.setVertices(faceData[4]);
					m.render(mShaderProgram, 4, 0, indices.length);
					m = faceMeshes[5];
					m.setVertices(faceData[5]);
					m.render(mShaderProgram, 4, 0, indices.length);
				}
				// bottom faces
				if (bottomTexture != null) {
					bottomTexture.bind();
					Mesh m = faceMeshes[6];
					m.setVertices(faceData[6]);
					m.render(mShaderProgram, 4, 0, indices.length);
					m = faceMeshes[7];
					m.setVertices(faceData[7]);
					m.render(mShaderProgram, 4, 0, indices.length);
				}
				gl.glDisable(GL20.GL_BLEND);

				mShaderProgram.end();

				spriteBatch.begin();
			}
		}

		/**
		 * A new size rebuilds all face geometry from the new half extents.
		 */
		@Override
		protected void sizeChanged() {
			super.sizeChanged();
			initChildren();
		}

		/**
		 * Colour and opacity changes both re-pack the edge-face colour, because the packed value
		 * folds alpha into r, g and b.
		 */
		@Override
		protected void updateDisplayedColor(Color parentColor) {
			super.updateDisplayedColor(parentColor);
			updateColors();
		}

		@Override
		protected void updateDisplayedOpacity(float parentOpacity) {
			super.updateDisplayedOpacity(parentOpacity);
			updateColors();
		}
	}

	/**
	 * Evaluated once when the class loads, using integer division of the screen width, so
	 * Gdx.graphics must exist before the class is first used. For example, width 1080 gives 180.
	 */
	private static final float flipDepth = Gdx.graphics.getWidth() / 6;

	private Texture frontTexture, topTexture, sideTexture;

	private CrystalModel			model;

	private FrameBuffer frontBuffer, backBuffer;
	private FrameBufferGrid frontGrid, backGrid;

	private float targetWidth;
	private float targetHeight;
	private PageControl2	pageControl;

	/**
	 * Cross-fade thresholds on absolute progress. The incoming clone fades in from 0.325 at
	 * fadeScale per unit and is full by 0.425. The outgoing clone fades out from 0.625 to 0.725,
	 * because fadeRange moves the fade-out start back from backFadeStart.
	 */
	private final float frontFadeStart = 0.325f;
	private final float backFadeStart = 0.725f;
	private final float fadeRange = 0.1f;
	private final float fadeScale = 10.f;
	
	private Node frontNode = null;
	private Node backNode = null;
	private Node frontShadow = null;
	private Node frontClone = null;
	private Node backShadow = null;
	private Node backClone = null;
	
	/**
	 * Mirrors the last z written by a z tween or by the mid-flip snap in update.
	 */
	private float currentZ = 0;

	/**
	 * update compares each new absolute progress against this value to decide whether the flip is
	 * moving toward completion.
	 */
	private float lastProgress = 0;
	private boolean progressIncreasing = false;
	/**
	 * z distance per unit of time, set in start from the two z targets and used to scale both
	 * tween durations.
	 */
	private float zSpeed = 0;

	/**
	 * Tweens the model from its current z to -zOffset, and the clones follow at ±originZ scaled by
	 * (1 - 2 * lastProgress). The duration is the distance divided by zSpeed, times 0.3. Starting
	 * from -originZ, the distance equals zSpeed * 0.3, so the tween lasts 0.3 * 0.3 = 0.09. The
	 * tween is built whenever no tween with its tag is running, but it is started only when the
	 * model sits exactly at -originZ.
	 */
	private void moveToBack() {
		if(model.getActionByTag(886789522) == null) {
			TweenAction tweenAcion = TweenAction.create((-zOffset - model.getZ()) / zSpeed * 0.3f, "MOVE_Z", model, model.getZ(), -zOffset, new TweenListener() {
				@Override
				public void updateTweenAction(float amount, String methodName, Object target) {
					float x = (float) Math.sin(Math.PI * lastProgress) - 1;
					final float _progress2 = x * (x * x * x * x * x * x * x * x) + 1;
					// depth offset from an eased sine curve of the progress
					float zOffset = _progress2 * flipDepth;
					if(lastProgress > 0.5f) {
						zOffset = -zOffset;
					}
					
					((Node) target).setZ(amount);
					if(frontClone != null) {
						frontClone.setZ(model.getZ() + model.getOriginZ() * (1.0f - lastProgress * 2));
					}
					if(backClone != null) {
						backClone.setZ(model.getZ() - model.getOriginZ() * (1.0f - lastProgress * 2));
					}
					currentZ = amount;
				}
			});
			// The tag lets update, moveToFront and finish find and stop this tween.
			tweenAcion.setTag(886789522);
			
			if(model.getZ() == -model.getOriginZ()) {
				model.runAction(tweenAcion);
			}
		}
	}
	/**
	 * Tweens the model back to -originZ; starting from -zOffset, the distance over -zSpeed gives
	 * the same 0.09 duration as moveToBack. The sequence is tagged so update and finish can stop
	 * it, and none is started while one with that tag is still running.
	 */
	private void moveToFront() {
		if(model.getActionByTag(578562878) == null) {
			Sequence2 sequence = Sequence2.ofPair(TweenAction.create((-model.getOriginZ() - model.getZ()) / -zSpeed * 0.3F, "MOVE_Z", (Object)model, model.getZ(), -model.getOriginZ(),
					new TweenListener() {
				@Override
				public void updateTweenAction(final float amount, final String property, final Object target) {					
					((Node)target).setZ(amount);
					
					currentZ = amount;
					
					if(frontClone != null) {
						frontClone.setZ(model.getZ() + model.getOriginZ() * (1.0f - lastProgress * 2));
					}
					if(backClone != null) {
						backClone.setZ(model.getZ() - model.getOriginZ() * (1.0f - lastProgress * 2));
					}
				}
			}), CallFunc.create(new Runnable() {
				@Override
				public void run() {
					
				}
			}));
			sequence.setTag(578562878);
			model.runAction(sequence);
		}
	}

	/**
	 * Fades the model out over 0.3 with sine-in easing, while the real pages are shown again and
	 * every clone and holder is removed and disposed at once. The shadows are kept in locals
	 * because their fields are cleared below, before the fade ends.
	 */
	@Override
	public void finish() {
		final Node shadowFront = frontShadow;
		final Node shadowBack = backShadow;
		EaseSineIn easeSineIn = EaseSineIn.create(FadeOut.fadeOut(0.3f));
		easeSineIn.addListener(new Action.ActionListenerAdapter() {
			@Override
			public void onActionStop(Action action) {
				shadowFront.setGrid(null);
				if(shadowBack != null) {
					shadowBack.setGrid(null);
				}
				
				// After the fade the model is hidden and renamed, and its removal waits for the
				// next frame. The isVisible check there skips the removal if start has shown the
				// model again in between.
				model.setVisible(false);
				model.setName("mCrystalModel2");
				Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						if(model != null && !model.isVisible()) {
							model.removeFromParent();
						}
						
					}});
			}
		});
		
		model.runAction(easeSineIn);
		// Attached to the fade so that, once the transition reports finished, a touch or key press
		// during the fade calls dismissModel.
		easeSineIn.addListener(flipListener);
		
		// Only when the flip moved: the model is re-centred on the target page. For example, a
		// 400-wide model over a 380-wide page at x 100 sits at x 90.
		if(toNode != null && progress != 0)
		{
			// align the offset of model-rectangle and target-rectangle for gradual-fading showing
			model.setPosition(toPosition.x - (model.getWidth() - toNode.getWidth()) / 2, toPosition.y - (model.getHeight() - toNode.getHeight()) / 2);
		}
		model.setZOrder(-1);
		// Stopping the z tweens leaves the model at whatever z it had reached.
		if(model.getActionByTag(578562878) != null) {
			model.stopActionByTag(578562878);
		}
		if(model.getActionByTag(886789522) != null) {
			model.stopActionByTag(886789522);
		}
		if(toNode != null) toNode.setVisible(true);
		
		if(this.node != null) this.node.setVisible(true);
		
		setDirection(0);
		
		//释放资源
		if (backShadow != null) {
			backShadow.removeFromParent();
			backShadow.dispose();
			backShadow = null;
		}
		if (backClone != null) {
			backClone.removeFromParent();
			backClone.dispose();
			backClone = null;
		}
		if (backNode != null) {
			backNode.removeFromParent();
			backNode.dispose();
			backNode = null;
		}
		
		if (frontShadow != null) {
			frontShadow.removeFromParent();
			frontShadow.dispose();
			frontShadow = null;
		}
		if (frontClone != null) {
			frontClone.removeFromParent();
			frontClone.dispose();
			frontClone = null;
		}
		if (frontNode != null) {
			frontNode.removeFromParent();
			frontNode.dispose();
			frontNode = null;
		}
		// Resetting lastProgress makes the next update count as increasing progress.
		lastProgress = 0;
		// Cleared together with lastProgress so no direction state carries into the next start.
		progressIncreasing = false;
		
		super.finish();
	}

	/**
	 * Progress is signed by flip direction. absProgress drives the fades and z, while the signed
	 * value sets rotation, so -0.5 and 0.5 turn the box 90 degrees in opposite senses.
	 */
	@Override
	public void update(float progress) {
		float absProgress = Math.abs(progress);
		
		// This must be computed before lastProgress is overwritten below.
		if (lastProgress < absProgress) {
			progressIncreasing = true;
		}
		else {
			progressIncreasing = false;
		}
		lastProgress = absProgress;
		
		// While a finger is down and the page control is not flinging, the model is pushed back in
		// z. The forward tween is stopped first so the two tweens never run together.
		if(Gdx.input.isTouched() && !pageControl.isFlinging()) {
			if(model.getZ() != -zOffset) {
				if(model.getActionByTag(578562878) != null) {
					model.stopActionByTag(578562878);
				}
				if(model.getActionByTag(886789522) == null) {
					moveToBack();
				}
			}
		}
		else if(absProgress >= 0.3f && absProgress <= 0.7f) {
			if(model.getZ() != -zOffset) {
				model.stopAllActions();
				if(frontClone != null) frontClone.stopAllActions();
				if(backClone != null) backClone.stopAllActions();
				
				currentZ = -(Gdx.graphics.getHeight() / 4);
				
				model.setZ(currentZ);
				if(frontClone != null) {
					frontClone.setZ(currentZ - model.getOriginZ());
				}
				if(backClone != null) {
					backClone.setZ(currentZ + model.getOriginZ());
				}
			}
		}
		else if(absProgress < 0.3f && !progressIncreasing) {
			if(model.getActionByTag(886789522) != null) {
				model.stopActionByTag(886789522);
			}
			moveToFront();
		}
		else if(absProgress > 0.7f && progressIncreasing) {
			if(model.getActionByTag(886789522) != null) {
				model.stopActionByTag(886789522);
			}
			moveToFront();
		}
		
		// Eases the clones' pivot depth: x = sin(π·p) - 1, then x^9 + 1, gives 0 at p = 0 or 1 and
		// 1 at p = 0.5, which is scaled by flipDepth. For example, p = 0.1 gives x ≈ -0.691 and
		// x^9 ≈ -0.036, so about 0.964 · flipDepth.
		float x = (float) Math.sin(Math.PI * absProgress) - 1;
		final float _progress2 = x * (x * x * x * x * x * x * x * x) + 1;
		// depth offset from an eased sine curve of the progress
		float zOffset = _progress2 * flipDepth;

		model.disableTransformVisual3D();
		// The angle follows the signed progress directly: 0.25 gives 45 degrees and 1 gives 180.
		model.rotateYVisual3D(progress * 180);
		
		// Clamped to 0..1 because setFade maps f linearly into texture coordinates.
		model.setFade(Math.max(Math.min(absProgress, 1), 0));
		
		// First half: the outgoing clone stays fully opaque and one z order above the model, while
		// the incoming clone sits one below and fades in from frontFadeStart. For example, at 0.4
		// its opacity is (0.4 - 0.325) * 10 = 0.75.
		if(absProgress <= 0.5f) {

			if(frontClone != null) {
				frontClone.disableTransformVisual3D();
				// Translating by -zOffset, rotating, then translating back turns the clone about a
				// point shifted zOffset along z, so its swing follows the eased curve.
				frontClone.translateVisual3D(0, 0, -zOffset);
				frontClone.rotateYVisual3D(progress * 180);
				frontClone.translateVisual3D(0, 0, +zOffset);
				
				// z moves from model z + originZ at progress 0, through model z at 0.5, to model z
				// - originZ at 1.
				frontClone.setZ(model.getZ() + model.getOriginZ() * (1.0f - absProgress * 2));
				frontClone.setOpacity(1.0f);	
				frontClone.setZOrder(model.getZOrder() + 1);
			}
			if(backClone != null) {
				if(absProgress < frontFadeStart) {
					backClone.setOpacity(0.f);
				}
				else {
					backClone.setOpacity((absProgress - frontFadeStart) * fadeScale);
				}
				backClone.disableTransformVisual3D();
				backClone.translateVisual3D(0, 0, -zOffset);
				// The incoming clone is always a half turn ahead: it is turned 180 degrees at
				// progress 0 and a full 360 at 1.
				backClone.rotateYVisual3D(180 * (progress + 1));
				backClone.translateVisual3D(0, 0, +zOffset);
				
				backClone.setZ(model.getZ() - (1.0f - absProgress * 2) * model.getOriginZ());
				backClone.setZOrder(model.getZOrder() - 1);
			}
		}
		else {
			
			if(frontClone != null) {
				frontClone.disableTransformVisual3D();
				frontClone.translateVisual3D(0, 0, -zOffset);
				frontClone.rotateYVisual3D(progress * 180);
				frontClone.translateVisual3D(0, 0, +zOffset);
				
				frontClone.setZ(model.getZ() + model.getOriginZ() * (1.0f - absProgress * 2));
				if(absProgress  > backFadeStart) {
					frontClone.setOpacity(0.f);
				}
				else {
					frontClone.setOpacity(1.0f - (absProgress - backFadeStart + fadeRange) * fadeScale);
				}
				frontClone.setZOrder(model.getZOrder() - 1);
			}
			
			if(backClone != null) {
				backClone.disableTransformVisual3D();
				backClone.translateVisual3D(0, 0, -zOffset);
				backClone.rotateYVisual3D(180 * (progress + 1));
				backClone.translateVisual3D(0, 0, +zOffset);
				
				backClone.setZ(model.getZ() - (1.0f - absProgress * 2) * model.getOriginZ());
				backClone.setOpacity(1.0f);
				backClone.setZOrder(model.getZOrder() + 1);
			}
		}

		super.update(progress);
	}
	
	/**
	 * finish attaches this to the fade. On each update of that action, once the transition is
	 * finished, a touch or any key dismisses the model early.
	 */
	protected final Action.ActionListenerAdapter flipListener = new Action.ActionListenerAdapter() {
		@Override
		public void onActionUpdate(Action action, float delta) {
			if(isFinished() && (Gdx.input.justTouched() || Gdx.input.isKeyPressed(Input.Keys.ANY_KEY))) {
				dismissModel();
			}
		}
	};
	
	/**
	 * Back z target, screen height / 4 in float arithmetic; for example, 1920 gives 480. As an
	 * instance field it is evaluated once per transition object.
	 */
	private final float zOffset = (float) (Gdx.graphics.getHeight() / 4.0);
	
	/**
	 * If the page size differs from the model's size, the framebuffers, grids and model are thrown
	 * away and rebuilt at the new size; otherwise they are reused.
	 */
	@Override
	public void start(Node fromPage, Node toPage) {
		super.start(fromPage, toPage);
		// Resize model or framebuffers if necessary
		targetWidth = node.getWidth() * 1.0f;
		targetHeight = node.getHeight() * 1.0f;

		if(model != null){
			model.stopAllActions();
			if (model.getHeight() != targetHeight || model.getWidth() != targetWidth) {
				if (frontGrid != null) {
					frontGrid.release();
					frontGrid = null;
				}
				if (backGrid != null) {
					backGrid.release();
					backGrid = null;
				}
				if (frontBuffer != null) {
					frontBuffer.dispose();
					frontBuffer = null;
				}
				if (backBuffer != null) {
					backBuffer.dispose();
					backBuffer = null;
				}
				if (model != null) {
					model.dispose();
					model = null;
				}
			}
		}
		
		// Leftover holders and clones from an earlier run are detached and disposed before fresh
		// ones are made.
		if (frontShadow != null) {
			if(frontShadow.getParentNode() != null) frontShadow.removeFromParent();
			frontShadow.dispose();
			frontShadow = null;
		}
		if (frontClone != null) {
			if(frontClone.getParentNode() != null) frontClone.removeFromParent();
			frontClone.dispose();
			frontClone = null;
		}
		if (frontNode != null) {
			if(frontNode.getParentNode() != null) frontNode.removeFromParent();
			frontNode.dispose();
			frontNode = null;
		}
		
		if (node != null) {
			if (frontNode == null) {
				frontNode = new Node();
				frontNode.setName("mCrystalFrontNode");
				frontNode.setSize(targetWidth, targetHeight);
			}
			
			// The shadow is a centred black copy at 0.3 alpha inside frontNode, the node frontGrid
			// is built over. The separate frontClone is the visible copy of the page that update
			// rotates.
			frontShadow = node.clone();
			frontShadow.setVisible(true);
			frontShadow.setAnchorPoint(0.5f, 0.5f);
			frontShadow.ignoreAnchorPointForPosition(false);
			frontShadow.setPosition(frontNode.getWidth()/2, frontNode.getHeight()/2);
			frontShadow.setName("OutTargetCloneShadow");		
   		    frontShadow.setColor(new Color(0, 0, 0, 0.3f));
			
  		    frontNode.setPosition(node.getX(), node.getY());
  		    frontNode.addChild(frontShadow);
  		    frontNode.setVisible(true);
  		    
			frontNode.setTag(189216842);
  		    node.getParentNode().addChild(frontNode);
  		    
  		    frontClone = node.clone();
  		    frontClone.setVisible(true);
  		    frontClone.setTag(189216842);
  		    frontClone.setPosition(node.getX(), node.getY());
  		  frontClone.setName("OutTargetClone");
  		  
  		  node.getParentNode().addChild(frontClone);
  		  
  		  // The page's grandparent is cast to PageControl2, so the page must sit two levels below
  		  // one; update reads its fling state.
  		  pageControl = (PageControl2) node.getParentNode().getParentNode();
		}
		
		if (backShadow != null) {
			if(backShadow.getParentNode() != null) backShadow.removeFromParent();
			backShadow.dispose();
			backShadow = null;
		}
		if (backClone != null) {
			if(backClone.getParentNode() != null) backClone.removeFromParent();
			backClone.dispose();
			backClone = null;
		}
		if (backNode != null) {
			if(backNode.getParentNode() != null) backNode.removeFromParent();
			backNode.dispose();
			backNode = null;
		}
		
		// The incoming side mirrors the outgoing one, but its shadow and clone start at opacity 0
		// and sit at the outgoing page's position so the two overlap.
		if (toNode != null) {
			if (backNode == null) {
				backNode = new Node();
				backNode.setName("mCrystalBackNode");
				backNode.setSize(targetWidth, targetHeight);
			}

			backShadow = toNode.clone();
			backShadow.setVisible(true);
			backShadow.setAnchorPoint(0.5f, 0.5f);
			backShadow.ignoreAnchorPointForPosition(false);
			backShadow.setPosition(backNode.getWidth()/2, backNode.getHeight()/2);
			backShadow.setColor(new Color(0, 0, 0, 0.3f));
			backShadow.setName("InTargetCloneShadow");
			backShadow.setOpacity(0);
			backNode.addChild(backShadow);
			
			backNode.setPosition(node.getX(), node.getY());
			backNode.setTag(189216842);
			toNode.getParentNode().addChild(backNode);
			
			backClone = toNode.clone();
			backClone.setVisible(true);
			backClone.setTag(189216842);
			backClone.setPosition(node.getX(), node.getY());
			backClone.setName("InTargetClone");
			backClone.setOpacity(0);
			toNode.getParentNode().addChild(backClone);
		}		

		// framebuffers for capturing the front and back pages
		final float width = frontNode.getWidth();
		final float height = frontNode.getHeight();

		if (frontBuffer == null) {
			frontBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, (int) Math.ceil(width), (int) Math.ceil(height), false);
		}
		if (backBuffer == null) {
			backBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, (int) Math.ceil(width), (int) Math.ceil(height), false);
		}

		// create capture grids if necessary
		if (frontGrid == null) {
			// endCapture passes the captured texture to the model; when no model exists at that
			// moment, the texture is not passed on.
			frontGrid = new FrameBufferGrid(frontNode, 1, 1, false, frontBuffer) {
				@Override
				public void beginCapture(Node node) {
					super.beginCapture(node);
				}

				@Override
				public void endCapture(Node node) {
					super.endCapture(node);
					// Update the texture to use in the model
					if (model != null) {
						model.setFrontTexture(this.getTexture());
					}
				}
			};
			// This retain pairs with the release on resize in start and the release in dispose.
			frontGrid.retain();
		}
		if (backGrid == null) {
			if(backNode != null){
				backGrid = new FrameBufferGrid(backNode, 1, 1, false, backBuffer) {
					@Override
					public void endCapture(Node node) {
						super.endCapture(node);
						// Update the texture to use in the model
						if (model != null) {
							model.setBackTexture(this.getTexture());
						}
					}
				};
				backGrid.retain();
			}
		}
	
		if (frontNode.getGrid() != frontGrid) {
			frontNode.setGrid(frontGrid);
		}
		frontNode.getGrid().setCaptured(true);

		if (toPage != null) {
			if (backNode.getGrid() != backGrid) {
				backNode.setGrid(backGrid);
			}
			backNode.getGrid().setCaptured(true);
		}

		// Depth is a fixed fraction of page height; for example, 800 gives about 13.49.
		if (model == null) {
			float depth = 0.01686f * node.getHeight();
			model = new CrystalModel(targetWidth, targetHeight, depth);
		} else {
			model.removeFromParent();
		}

		model.setName("mCrystalModel");
		model.setVisible(true);
		model.setColor(Color.WHITE);
		model.ignoreAnchorPointForPosition(node.isIgnoreAnchorPointForPosition());
		model.setAnchorPoint(node.getAnchorPointX(), node.getAnchorPointY());
		model.setPosition(fromPosition.x - (model.getWidth() - node.getWidth()) / 2, fromPosition.y
				- (model.getHeight() - node.getHeight()) / 2);
		// The model never starts nearer than its resting z of -originZ, and moveToBack only starts
		// from exactly that value.
		if(model.getZ() > -model.getOriginZ()) {
			model.setZ(-model.getOriginZ());
		}
		
		node.getParentNode().addChild(model, Integer.MAX_VALUE - 1);
		// Textures load once from the classpath and are kept across runs until dispose. The loaded
		// sideTexture fills the model's bottom slot (faces 6 and 7), and frontTexture fills its
		// side slot (faces 2 and 3).
		if (topTexture == null) {
			topTexture = new Texture(Gdx.files.classpath("com/milarix/uiengine/resource/crystal_tb_premulti.png"));
		}
		model.setTopTexture(topTexture);

		if (sideTexture == null) {
			sideTexture = new Texture(Gdx.files.classpath("com/milarix/uiengine/resource/crystal_side_premulti.png"));
		}
		model.setBottomTexture(sideTexture);

		if (frontTexture == null) {
			frontTexture = new Texture(Gdx.files.classpath("com/milarix/uiengine/resource/crystal_front_premulti.png"));
		}
		model.setSideTexture(frontTexture);
		// The back face stays blank until backGrid's endCapture supplies a texture.
		model.setBackTexture(null);
		
		// Chosen so that covering the distance between -originZ and -zOffset at zSpeed takes 0.3,
		// before the extra 0.3 factor in the tweens.
		zSpeed = (-zOffset + model.getOriginZ()) / 0.3f;
		moveToBack();
		
		// The real pages stay hidden while the clones and the model stand in for them; finish
		// shows them again.
		node.setVisible(false);
		if (toNode != null) {
			toNode.setVisible(false);
		}
	}

	/**
	 * Releases everything start built or loaded, releasing the grids before the framebuffers they
	 * were created over.
	 */
	@Override
	public void dispose() {
		if (model != null) {
			model.removeFromParent();
			model.dispose();
			model = null;
		}
		if (frontTexture != null) {
			frontTexture.dispose();
			frontTexture = null;
		}
		if (topTexture != null) {
			topTexture.dispose();
			topTexture = null;
		}
		if (sideTexture != null) {
			sideTexture.dispose();
			sideTexture = null;
		}
		if (frontGrid != null) {
			frontGrid.release();
			frontGrid = null;
		}
		if (backGrid != null) {
			backGrid.release();
			backGrid = null;
		}
		if (frontBuffer != null) {
			frontBuffer.dispose();
			frontBuffer = null;
		}
		if (backBuffer != null) {
			backBuffer.dispose();
			backBuffer = null;
		}

		super.dispose();
	}

	@Override
	public boolean getClip() {
		return false;
	}

	/**
	 * Clears the grids on both pages and detaches the model without disposing it, so a later start
	 * can reuse it.
	 */
	@Override
	public void reset() {
		node.setGrid(null);
		if (toNode != null) {
			toNode.setGrid(null);
		}

		model.removeFromParent();
		super.reset();
	}

	public CrystalModel getModel() {
		return model;
	}

	public Node getFrontClone() {
		return frontClone;
	}
	
	public Node getBackClone() {
		return backClone;
	}

	/**
	 * Acts only while the model has running actions: it clears the grids on fromNode and, if
	 * present, pairedNode, then detaches the model.
	 */
	public void dismissModel() {
		if(model != null && model.getNumberOfRunningActions() > 0) {
			fromNode.setGrid(null);
			if(pairedNode != null) {
				pairedNode.setGrid(null);
			}
			model.removeFromParent();
		}
	}
}
