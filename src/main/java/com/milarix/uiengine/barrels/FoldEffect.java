/*
 * Plays a 3D page-fold transition between two nodes. Each node is captured into its own frame
 * buffer, and the captured image is drawn as two textured half-quads that share an edge on the
 * vertical centre line and turn about the Y axis. start builds or reuses the frame buffers,
 * capture grids and eight PageQuad nodes and adds the pages to the node's parent; each grid's
 * endCapture hands its texture to the matching half pages. update(rate) then rotates, tints and
 * z-orders the pages from the signed progress, and finish hides and detaches them. Pages and
 * buffers are kept between runs and are rebuilt only when the node size changes.
 */
package com.milarix.uiengine.barrels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.NumberUtils;
import com.badlogic.gdx.utils.Pools;
import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.graphics.SpriteBatch;
import com.milarix.uiengine.grid.FrameBufferGrid;
import com.milarix.uiengine.math.MatrixState;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.UIStage;
import com.milarix.uiengine.utils.EngineException;

public class FoldEffect extends ViewTransition implements Disposable
{
	/**
	 * A node that draws one half of a captured image as a single textured quad, skipped whenever
	 * its front faces away from the camera, so two PageQuads turned 180 degrees apart can act as
	 * the front and back of one leaf.
	 */
	public static class PageQuad extends Node
	{
		/**
		 * Vertex indices per side: side 0 uses the right half (x from 0 to w) and side 1 the left
		 * half (x from -w to 0); side indexes this table directly, so only 0 and 1 are valid.
		 */
		private static final int[][] FACE_INDICES = new int[][] {
			new int[] {0, 1, 2, 3},
			new int[] {4, 5, 6, 7},
		};
		
		/**
		 * Two triangles, 0-1-2 and 2-3-0, covering the four corners of one half.
		 */
		private static final short[] INDEX_ORDER = {0, 1, 2, 2, 3, 0};
		
		/**
		 * Scratch matrix shared by every PageQuad; it holds the current model-view only during one
		 * onRender call, which also passes it to isFacingCamera.
		 */
		private static final Matrix4 TMP_MATRIX = new Matrix4();
		
		private int side = 1;
		
		private Texture maskTexture;
		
		/**
		 * Blend factors for premultiplied alpha, matching updateVertexColors, which multiplies r,
		 * g and b by a before packing.
		 */
		private int srcBlend = GL20.GL_ONE;
		private int dstBlend = GL20.GL_ONE_MINUS_SRC_ALPHA;
		
		private final Matrix4 transform = new Matrix4();
		/**
		 * Corner positions for both halves; only the four picked by FACE_INDICES[side] reach the
		 * mesh.
		 */
		private final Vector3[] vertices = new Vector3[8];
		private final Vector2[] texCoords = new Vector2[8];
		/**
		 * Interleaved data for 4 vertices of 6 floats (x, y, z, packed colour, u, v), 24 floats in
		 * all; buildVertices writes positions and uvs and updateVertexColors writes slots 3, 9, 15
		 * and 21, so neither overwrites the other.
		 */
		private final float[][] vertexData = new float[1][];
		private final Mesh[] meshes = new Mesh[1];
		
		public PageQuad(float width, float height, float depth,int side) 
		{
			this.side = side;
			
			// Each PageQuad compiles its own program; compileShader throws EngineException when
			// compilation fails.
			mShaderProgram = ShaderLoader.compileShader();
			
			for (int i = 0; i < meshes.length; ++i) {
				// usages: 1 = position, 4 = packed color, 16 = texture coordinates
				Mesh mesh = new Mesh(
					Mesh.VertexDataType.VertexArray, 
					false,
					4,
					INDEX_ORDER.length,
					new VertexAttribute(1, 3, "a_position"),
					new VertexAttribute(4, 4, "a_color"),
					new VertexAttribute(16, 2, "a_texCoord0")
				);
				
				mesh.setIndices(INDEX_ORDER);
				// Sets the index buffer's read window to exactly the six entries of INDEX_ORDER.
				mesh.getIndicesBuffer().position(0);
				mesh.getIndicesBuffer().limit(INDEX_ORDER.length);
				meshes[i] = mesh;
			}
			for (int i = 0; i < vertices.length; ++i) vertices[i] = new Vector3();
			for (int i = 0; i < texCoords.length; ++i) texCoords[i] = new Vector2();
			for (int i = 0; i < vertexData.length; ++i) vertexData[i] = new float[24];
			
			this.setColor(Color.WHITE);
			this.setSize(width, height, depth);
			this.setAnchorPoint(0.5f, 0.5f, 0.5f);
			
		}
		
		private void initChildren()
		{
			// Rebuilds positions and uvs only; the colour slots keep their packed values.
			buildVertices(getWidth(), getHeight(), getDepth());
		}
		
		private void buildVertices(float width, float height, float depth)
		{
			// Half extents centre the quad on the local origin: a width of 400 gives x from -200
			// to 200, with the fold edge at x = 0.
			float w = width * .5f;
			float h = height * .5f;
			float d = depth * .5f;
			
			// vertex coords
			// |y
			// |_____x
			// z/
			
			Vector3[] v = vertices;
			// Vertices 2/3 and 4/5 coincide on x = 0, the edge both halves share.
			v[0].set( w, -h,	d);
			v[1].set( w,  h,	d);
			v[2].set( 0,  h, 	d);
			v[3].set( 0, -h,	d);
			v[4].set( 0, -h,	d);
			v[5].set( 0,  h,	d);
			v[6].set( -w, h,	d);
			v[7].set( -w,-h,	d);

			
			// tex coords
			// (0,0)__(1,0)
			//   |      |
			//   |      |
			// (0,1)__(1,1)
			//
			Vector2[] uv = texCoords;
			// Each half samples its own half of the texture: side 0 uses u in 0.5..1 and side 1
			// uses u in 0..0.5, with v = 0 placed on the bottom edge (-h).
			uv[0].set(1f, 0f);
			uv[1].set(1f, 1f);
			uv[2].set(0.5f, 1f);
			uv[3].set(0.5f, 0f);
			uv[4].set(0.5f, 0f);
			uv[5].set(0.5f, 1f);
			uv[6].set(0f, 1f);
			uv[7].set(0f, 0f);
			
			// Copies the four selected corners into the 6-float stride: vertex k starts at 6k,
			// position at 6k..6k+2, uv at 6k+4 and 6k+5, leaving 6k+3 for colour.
			for (int i = 0; i < vertexData.length; i++) {
				int[] idx = FACE_INDICES[side];
				float[] vd = vertexData[i];
				
				Vector3 v0 = v[idx[0]];
				Vector2 uv0 = uv[idx[0]];
				vd[0] = v0.x;
				vd[1] = v0.y;
				vd[2] = v0.z;
				vd[4] = uv0.x;
				vd[5] = uv0.y;
				
				Vector3 v1 = v[idx[1]];
				Vector2 uv1 = uv[idx[1]];
				vd[6] = v1.x;
				vd[7] = v1.y;
				vd[8] = v1.z;
				vd[10] = uv1.x;
				vd[11] = uv1.y;
				
				Vector3 v2 = v[idx[2]];
				Vector2 uv2 = uv[idx[2]];
				vd[12] = v2.x;
				vd[13] = v2.y;
				vd[14] = v2.z;
				vd[16] = uv2.x;
				vd[17] = uv2.y;
				
				Vector3 v3 = v[idx[3]];
				Vector2 uv3 = uv[idx[3]];
				vd[18] = v3.x;
				vd[19] = v3.y;
				vd[20] = v3.z;
				vd[22] = uv3.x;
				vd[23] = uv3.y;
			}
		}	
		
		/**
		 * Returns true when the transformed front face points toward the camera. The normal is (v1
		 * - v0) x (v2 - v0), tested against the vector from v0 to the camera. For side 0 with no
		 * rotation, v1 - v0 = (0, 2h, 0) and v2 - v0 = (-w, 2h, 0), which gives a normal along +z;
		 * after a 180 degree turn about Y it points along -z.
		 */
		private boolean isFacingCamera(float[] vd, Matrix4 modelMatrix)
		{
			Vector3 v0 = Pools.obtain(Vector3.class).set(vd[0], vd[1], vd[2]);
			Vector3 v1 = Pools.obtain(Vector3.class).set(vd[6], vd[7], vd[8]);
			Vector3 v2 = Pools.obtain(Vector3.class).set(vd[12], vd[13], vd[14]);
			
			v0.mul(modelMatrix);
			v1.mul(modelMatrix);
			v2.mul(modelMatrix);
			
			Vector3 eyeDir = Pools.obtain(Vector3.class).set(UIStage.getInstance().getCamera().position).sub(v0);
			Vector3 cv0v1 = Pools.obtain(Vector3.class).set(v2).sub(v0).nor();
			Vector3 cv0v2 = Pools.obtain(Vector3.class).set(v1).sub(v0).nor();
			// crs writes into cv0v2 and returns it, so normal and cv0v2 are the same pooled
			// object, and freeing normal returns both.
			Vector3 normal = cv0v2.crs( cv0v1);
		
			// A zero dot product (edge-on) counts as hidden too, so a half turned exactly 90
			// degrees is skipped.
			boolean result = normal.dot(eyeDir) <= 0;
			
			Pools.free(v0);
			Pools.free(v1);
			Pools.free(v2);
			Pools.free(eyeDir);
			Pools.free(cv0v1);
			Pools.free(normal);
			
			return result ? false : true;
		}
		
		private void updateVertexColors()
		{
			float r = mDisplayedColor.r;
			float g = mDisplayedColor.g;
			float b = mDisplayedColor.b;
			float a = mDisplayedColor.a;
			
			// Packs premultiplied ABGR; for white at alpha 0.5, every byte is (int)(0.5 * 255) =
			// 127.
			int color = (((int)(b*a*255f) << 16) | ((int)(g*a*255f) << 8) | 
						(int)(r*a*255f) | ((int)(a*255f) << 24));
				
			float c = NumberUtils.intToFloatColor(color);
		
			for (int i = 0; i < vertexData.length; i++) {
				float[] vd = vertexData[i];
				
				vd[3] = c;
				vd[9] = c;
				vd[15] = c;
				vd[21] = c;
				
			}
		}	
		
		/**
		 * Texture drawn by onRender; while it is null the quad draws nothing, and dispose only
		 * drops the reference.
		 */
		public void setMaskTexture(Texture texture)
		{
			this.maskTexture = texture;
		}
		
		@Override
		public void dispose() 
		{
			super.dispose();
			
			for (int i = 0; i < meshes.length; i++) {
				if (meshes[i] != null) {
					meshes[i].dispose();
					meshes[i] = null;
				}
			}
			
			for (int i = 0; i < vertices.length; i++) {
				vertices[i] = null;
			}
			
			for (int i = 0; i < vertexData.length; i++) {
				vertexData[i] = null;
			}
			
			maskTexture = null;
		}
		
		@Override
		public void onRender(SpriteBatch batch)
		{
			// The sprite batch is ended so the raw mesh draw uses this shader and blend state,
			// then restarted so later nodes draw through the batch again.
			batch.end();
			
			Matrix4 projectionMatrix = batch.getCombinedMatrix();
			// 5888 = GL_MODELVIEW
			Matrix4 modelMatrix = MatrixState.copyMatrixInto(5888, TMP_MATRIX);
			// Moves to the node's origin so the centred vertices are placed around it.
			modelMatrix.translate(getOriginX(), getOriginY(), mOriginZ);
	
			// transform: projection * model * position 
			transform.set(projectionMatrix).mul(modelMatrix);
			
			// shader
			mShaderProgram.begin();
			mShaderProgram.setUniformMatrix("u_projTrans", transform);
			// The sampler reads texture unit 0.
			mShaderProgram.setUniformi("u_texture", 0);
			
			// draw
			GL20 gl = Gdx.graphics.getGL20();
			gl.glEnable(GL20.GL_BLEND);
			gl.glBlendFunc(srcBlend, dstBlend);
			
			for (int i = 0; i < vertexData.length; i++) {
				// Back-face test: a half turned away from the camera is skipped, which is what
				// hides the far side of each turning leaf.
				if (!isFacingCamera(vertexData[i], modelMatrix)) {
					continue;
				}
				if (maskTexture != null) {
					maskTexture.bind();
					
					Mesh mesh = meshes[0];
					mesh.setVertices(vertexData[i]);
					mesh.render(mShaderProgram, GL20.GL_TRIANGLES, 0, INDEX_ORDER.length);
				}
			}
			
			gl.glDisable(GL20.GL_BLEND);
			
			mShaderProgram.end();
			
			batch.begin();
		}
		
		@Override
		protected void sizeChanged() 
		{
			super.sizeChanged();
			
			initChildren();
		}
		
		@Override
		protected void updateDisplayedColor(Color parentColor) 
		{
			// Colour and opacity changes both repack the vertex colour, because it is
			// premultiplied by the displayed alpha.
			super.updateDisplayedColor(parentColor);
			updateVertexColors();
		}
		
		@Override
		protected void updateDisplayedOpacity(float parentOpacity) 
		{
			super.updateDisplayedOpacity(parentOpacity);
			updateVertexColors();
		}
		
		/**
		 * Position-colour-texture shader: each fragment is the vertex colour times the texture
		 * sample, and positions are transformed by u_projTrans.
		 */
		static final class ShaderLoader {
			static String VERTEX_SHADER = "attribute vec4 a_position;\n" 
						+"attribute vec4 a_color;\n" 
						+"attribute vec2 a_texCoord0;\n" 
						+"uniform mat4 u_projTrans;\n" 
						+"varying vec4 v_color;\n" 
						+"varying vec2 v_texCoords;\n" 
						+"\n" 
						+"void main()\n" 
						+"{\n" 
						+"   v_color = a_color;\n" 
						+"   v_texCoords = a_texCoord0;\n" 
						+"   gl_Position =  u_projTrans * a_position;\n" 
						+"}\n";

			public static String FRAGMENT_SHADER = "#ifdef GL_ES\n" 
				+"#define LOWP lowp\n" 
				+"precision mediump float;\n" 
				+"#else\n" 
				+"#define LOWP \n" 
				+"#endif\n" 
				+"varying LOWP vec4 v_color;\n" 
				+"varying vec2 v_texCoords;\n" 
				+"uniform sampler2D u_texture;\n" 
				+"void main()\n"
				+"{\n" 
				+"  gl_FragColor = v_color * texture2D(u_texture, v_texCoords);\n" 
				+"}";

			static ShaderProgram compileShader()
			{
				ShaderProgram program = new ShaderProgram(VERTEX_SHADER, FRAGMENT_SHADER);
				
				if (!program.isCompiled()) {
					throw new EngineException("Couldn't compile shader: " + program.getLog());
				}
				
				return program;
			}
		}
	}
	
	/**
	 * Image drawn by the shadow pages 4 to 7, loaded from the classpath in the constructor and
	 * freed only in dispose.
	 */
	private Texture backgroundTexture;
	
	/**
	 * Off-screen targets for the from and to nodes; the second is created only when a distinct to
	 * node is given.
	 */
	private FrameBuffer firstFrameBuffer;
	private FrameBuffer secondFrameBuffer;
	/**
	 * Capture grids bound to those frame buffers; each is retained once when created and released
	 * when rebuilt or disposed.
	 */
	private FrameBufferGrid firstGrid;
	private FrameBufferGrid secondGrid;
	/**
	 * Slots 0 and 1 are the right and left halves of the from node and slots 2 and 3 those of the
	 * to node; 4, 5, 6 and 7 are shadow overlays matching 0, 1, 2 and 3. Slots 2, 3, 6 and 7 are
	 * null when there is no to node.
	 */
	private PageQuad[] pages;
	
	public FoldEffect()
	{
		super();
		backgroundTexture = new Texture(Gdx.files.classpath("com/milarix/uiengine/resource/foldeffect_bg.png"));
	}
	
	/**
	 * Detaches and disposes each page and nulls its slot; the array itself is kept.
	 */
	private void releasePages(PageQuad[] quads)
	{
		for (int i = 0; i < quads.length; i++) {
			if (quads[i] != null) 
			{
				quads[i].removeFromParent();
				quads[i].dispose();
				quads[i] = null;
			}
		}
	}
	
	@Override
	public void finish() 
	{
		UIStage.enabled = false;
		
		Node node = this.node;
		Node toNode = this.toNode;
		
		node.setGrid(null);
		if (toNode != null) toNode.setGrid(null);
		
		// Every non-null page is hidden first, so the next loop removes all of them; they stay
		// allocated for the next start.
		for (int i = 0; i < pages.length; i++) {
			if (pages[i] != null) {
				pages[i].setVisible(false);
			}
		}
		
		for (int i = 0; i < pages.length; i++) {
			if (pages[i] != null) {
				if (!pages[i].isVisible()) {
					pages[i].removeFromParent();
				}
			}
		}
		
		super.finish();
	}
	
	@Override
	public void update(float rate)
	{
		// Each frame starts from a zero visual translation; pages 2, 3, 6 and 7 exist only with a
		// to node.
		pages[0].setToTranslationVisual3D(0, 0, 0);
		pages[1].setToTranslationVisual3D(0, 0, 0);
		pages[4].setToTranslationVisual3D(0, 0, 0);
		pages[5].setToTranslationVisual3D(0, 0, 0);
		
		if (toNode != null) {
			pages[2].setToTranslationVisual3D(0, 0, 0);
			pages[3].setToTranslationVisual3D(0, 0, 0);
			pages[6].setToTranslationVisual3D(0, 0, 0);
			pages[7].setToTranslationVisual3D(0, 0, 0);
		}
		
		// Shading follows a triangle that peaks at |rate| = 0.5, eased by a sine. At rate 0.25, v
		// = 0.5 and k = sin(pi/4) ≈ 0.707, so shadowRate ≈ 0.21 and color ≈ 0.58. At 0 and 1, k =
		// 0, so the turning page is white and the shadows are transparent.
		float absRate = Math.abs(rate);
		
		float v = 1- Math.abs(2*absRate-1);
		float k = (float)Math.sin(v * Math.PI /2);
		float shadowRate = k * 0.3f;
		
		// The to image fades in over the first half and the from image fades out over the second:
		// at 0.25 toAphla = 0.5, and at 0.75 fromAphla = 0.5.
		float fromAphla = 1;
		float toAphla = 1;
		if (absRate < 0.5) {
			toAphla = absRate * 2;
		}else {
			fromAphla = 1 - (absRate - 0.5f) * 2;
		}
		
		float color = 1 - k * 0.6f;
		
		// A positive rate turns the left half (page 1) and its shadow (page 5) by 180*rate, while
		// page 0 stays flat and fades. Page 2 starts at 180 degrees, facing away, and reaches 360
		// at rate 1, turning in step with page 1. Through the back-face test, the leaf shows page
		// 1 until 0.5 and the to node's right half after that.
		if (rate > 0) {
			pages[4].setVisible(false);
			pages[5].setVisible(true);
			
			pages[0].rotateYVisual3D(0);
			pages[1].rotateYVisual3D(180*rate);
			pages[5].rotateYVisual3D(180*rate);
			
			pages[0].setColor( 1, 1, 1, fromAphla);
			pages[1].setColor( color, color, color, 1);
			pages[5].setColor( color, color, color, shadowRate);
			
			// The turning page gets z order 2, its shadow 1 and the flat page 0.
			pages[0].setZOrder( 0);
			pages[1].setZOrder( 2);
			pages[5].setZOrder( 1);
			
			if (toNode != null) {
				pages[6].setVisible(true);
				pages[7].setVisible(false);
				
				pages[2].rotateYVisual3D(180+180*rate);
				pages[3].rotateYVisual3D(0);
				pages[6].rotateYVisual3D(180+180*rate);
				
				pages[2].setColor( color, color, color, 1);
				pages[3].setColor( 1, 1, 1, toAphla);
				pages[6].setColor( color, color, color, shadowRate);
				
				pages[2].setZOrder( 2);
				pages[3].setZOrder( 0);
				pages[6].setZOrder( 1);
			}
			
			
		}
		// A negative rate mirrors this: the right half (page 0) and its shadow (page 4) turn by
		// 180*rate, paired with page 3 going from -180 toward -360, while page 2 fades in flat.
		if (rate < 0) {
			pages[4].setVisible(true);
			pages[5].setVisible(false);
			
			pages[0].rotateYVisual3D(180*rate);
			pages[1].rotateYVisual3D(0);
			pages[4].rotateYVisual3D(180*rate);
			
			pages[0].setColor( color, color, color, 1);
			pages[1].setColor( 1, 1, 1, fromAphla);
			pages[4].setColor( color, color, color, shadowRate);
			
			pages[0].setZOrder( 2);
			pages[1].setZOrder( 0);
			pages[4].setZOrder( 1);
			
			if (toNode != null) {
				pages[6].setVisible(false);
				pages[7].setVisible(true);
				
				pages[2].rotateYVisual3D(0);
				pages[3].rotateYVisual3D(-180+180*rate);
				pages[7].rotateYVisual3D(-180+180*rate);
				
				pages[2].setColor( 1, 1, 1, toAphla);
				pages[3].setColor( color, color, color, 1);
				pages[7].setColor( color, color, color, shadowRate);
					
				pages[2].setZOrder( 0);
				pages[3].setZOrder( 2);
				pages[7].setZOrder( 1);
			}
		}
		// At exactly 0, both from halves are flat and opaque and both to halves are fully
		// transparent, so only the from node shows.
		if (0 == rate) {
			pages[4].setVisible(false);
			pages[5].setVisible(false);
			
			pages[0].rotateYVisual3D(0);
			pages[1].rotateYVisual3D(0);
			
			pages[0].setZOrder( 1);
			pages[1].setZOrder( 1);
			
			pages[0].setColor( 1, 1, 1, 1);
			pages[1].setColor( 1, 1, 1, 1);
			
			if (toNode != null) {
				pages[6].setVisible(false);
				pages[7].setVisible(false);
				
				pages[2].rotateYVisual3D(0);
				pages[3].rotateYVisual3D(0);
				
				pages[2].setZOrder( 0);
				pages[3].setZOrder( 0);
				
				pages[2].setColor( 1, 1, 1, 0);
				pages[3].setColor( 1, 1, 1, 0);
			}
		}
		
		super.update(rate);
	}
	
	@Override
	public void start(Node from, Node to) 
	{
		UIStage.enabled = true;
		
		// Passing the same node twice folds that node alone, with no second frame buffer, grid or
		// to pages.
		if (from == to) to = null;
		
		super.start(from, to);
		
		if (pages != null) {
			
			for (int i = 0; i < pages.length; i++) {
				if (pages[i] !=null) {
					pages[i].stopAllActions();
				}
			}
			
			// Reused pages are dropped and rebuilt only when the from node's size changed; for
			// example, pages made for 320x480 are dropped for a 480x320 node. The to node's size
			// is not compared.
			boolean change = (pages[0].getHeight() == node.getHeight() && pages[0].getWidth() == node.getWidth()) ? false : true;
			if (change) 
			{
				
				if (firstGrid != null) {
					firstGrid.release();
					firstGrid = null;
				}
				if (secondGrid != null){
					secondGrid.release();
					secondGrid = null;
				}
				if (firstFrameBuffer != null) {
					firstFrameBuffer.dispose();
					firstFrameBuffer = null;
				}
				if (secondFrameBuffer != null) {
					secondFrameBuffer.dispose();
					secondFrameBuffer = null;
				}
				
				releasePages(pages);
				pages = null;
	
			}
		}
		
		
		float width = node.getWidth();
		float height = node.getHeight();
		
		if (firstFrameBuffer == null) {
			// Sized to the node rounded up, so a 320.4 x 480 node gets a 321 x 480 buffer.
			firstFrameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, (int)Math.ceil(width),  (int)Math.ceil(height), false);
		}
		
		if (secondFrameBuffer == null && to != null) {
			secondFrameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, (int)Math.ceil(width),  (int)Math.ceil(height), false);
		}
		
		if (firstGrid == null) {
			// endCapture reads the pages field when a capture ends, so pages created later in this
			// method still receive the texture; the null checks cover pages being null or a slot
			// being empty at that moment.
			firstGrid = new FrameBufferGrid(from, 1, 1, false, firstFrameBuffer) {
				@Override
				public void endCapture(Node node)
				{
					super.endCapture(node);
					
					if (pages != null) {
						if (pages[0] != null) {
							pages[0].setMaskTexture(getTexture());
						}
						
						if (pages[1] != null) {
							pages[1].setMaskTexture(getTexture());
						}
					}
				}
			};
			firstGrid.retain();
		}
		
		if (secondGrid == null && to != null) {
			secondGrid = new FrameBufferGrid(to, 1, 1, false, secondFrameBuffer) {
				@Override
				public void endCapture(Node node)
				{
					super.endCapture(node);
					
					if (pages != null) {
						if (pages[2] != null) {
							pages[2].setMaskTexture(getTexture());
						}
						
						if (pages[3] != null) {
							pages[3].setMaskTexture(getTexture());
						}
					}
				}
			};
			secondGrid.retain();
		}
		
		if (from.getGrid() != firstGrid) from.setGrid(firstGrid);
		from.getGrid().setCaptured(true);
		
		if (to != null && to != from) {
			if (to.getGrid() != secondGrid) to.setGrid(secondGrid);
			to.getGrid().setCaptured(true);
		}
		
		// First run, or after a size change: all eight slots are made, with the to halves only
		// when there is a to node.
		if (pages == null) {
			pages = new PageQuad[8];
			
			pages[0] = new PageQuad(node.getWidth(), node.getHeight(), 0f, 0);
			pages[1] = new PageQuad(node.getWidth(), node.getHeight(), 0f, 1);
			
			if (toNode != null) {
				pages[2] = new PageQuad(toNode.getWidth(), toNode.getHeight(), 0f, 0);
				pages[3] = new PageQuad(toNode.getWidth(), toNode.getHeight(), 0f, 1);
			}
			
			pages[4] = new PageQuad(node.getWidth(), node.getHeight(), 0f, 0);
			pages[5] = new PageQuad(node.getWidth(), node.getHeight(), 0f, 1);
			
			if (toNode != null) {
				pages[6] = new PageQuad(toNode.getWidth(), toNode.getHeight(),0f, 0);
				pages[7] = new PageQuad(toNode.getWidth(), toNode.getHeight(), 0f,1);
			}
			
			
		}
		else 
		{
			// Reused pages: the to halves are created if a to node is present and missing, or
			// disposed if there is none, so slots 2, 3, 6 and 7 follow toNode.
			if (toNode != null) {
				if (pages[2] == null) {
					pages[2] = new PageQuad(toNode.getWidth(), toNode.getHeight(), 0f, 0);
					pages[3] = new PageQuad(toNode.getWidth(), toNode.getHeight(), 0f, 1);
					pages[6] = new PageQuad(toNode.getWidth(), toNode.getHeight(), 0f, 0);
					pages[7] = new PageQuad(toNode.getWidth(), toNode.getHeight(), 0f, 1);
				}
			}
			else {
				if (pages[2] != null) {
					pages[2].removeFromParent();
					pages[2].dispose();
					pages[2] = null;
				}
				
				if (pages[3] != null) {
					pages[3].removeFromParent();
					pages[3].dispose();
					pages[3] = null;
				}
				
				if (pages[6] != null) {
					pages[6].removeFromParent();
					pages[6].dispose();
					pages[6] = null;
				}
				
				if (pages[7] != null) {
					pages[7].removeFromParent();
					pages[7].dispose();
					pages[7] = null;
				}
				
			}
			
			// Every page is detached here so the loop below can re-add it to the current parent
			// exactly once.
			for (int i = 0; i < pages.length; i++) {
				if (pages[i] != null) {
					pages[i].removeFromParent();
				}
			}
		}
		
	
		// Each page starts visible and white, copies the node's anchor settings, sits at
		// fromPosition and is added to the node's parent with the highest z order.
		for (int i = 0; i < pages.length; i++) {
			if (pages[i] != null) {
				pages[i].setVisible(true);
				pages[i].setColor(Color.WHITE);
				pages[i].ignoreAnchorPointForPosition(node.isIgnoreAnchorPointForPosition());
				pages[i].setAnchorPoint(node.getAnchorPointX(), node.getAnchorPointY());
				pages[i].setPosition(fromPosition.x, fromPosition.y, -pages[i].getOriginZ());
				node.getParentNode().addChild(pages[i], Integer.MAX_VALUE);
			}
		}
		
		// Shadow pages draw the background image instead of a captured node.
		pages[4].setMaskTexture(backgroundTexture);
		pages[5].setMaskTexture(backgroundTexture);
		
		if (pages[6] != null) pages[6].setMaskTexture(backgroundTexture);
		if (pages[7] != null) pages[7].setMaskTexture(backgroundTexture);
		
	}

	@Override
	public void dispose()
	{
		if (pages != null) releasePages(pages);
		
		if (firstGrid != null) {
			firstGrid.release();
			firstGrid = null;
		}
		if (secondGrid != null) {
			secondGrid.release();
			secondGrid = null;
		}
		if (firstFrameBuffer != null) {
			firstFrameBuffer.dispose();
			firstFrameBuffer = null;
		}
		if (secondFrameBuffer != null) {
			secondFrameBuffer.dispose();
			secondFrameBuffer = null;
		}
		
		if (backgroundTexture != null) {
			backgroundTexture.dispose();
			backgroundTexture = null;
		}
		
		super.dispose();
	}
	
	@Override
	public boolean getClip()
	{
		return false;
	}
	
	@Override
	public void reset()
	{
		// Detaches the grids and pages but keeps them allocated for reuse, unlike dispose.
		node.setGrid(null);
		if (toNode != null) {
			toNode.setGrid(null);
		}
		
		for (int i = 0; i < pages.length; i++) {
			if (pages[i] != null) {
				pages[i].removeFromParent();
			}
		}
		
		super.reset();
	}
	
	/**
	 * Once the transition has finished, the first touch or key press removes pages that still run
	 * actions.
	 */
	protected final Action.ActionListenerAdapter pageAction = new Action.ActionListenerAdapter(){

		@Override
		public void onActionUpdate(Action action, float dt) {
			if (isFinished()) 
			{
				// -1: any key
				if (Gdx.input.justTouched() || Gdx.input.isKeyPressed(-1)) {
					removeRunningPages();
				}
			}
		}
		
		
	};
	
	public void removeRunningPages() {
		// For each page still running actions, the grids on fromNode and pairedNode are cleared
		// and the page is detached; idle pages are left in place.
		if (pages == null) return;
		for(int i= 0;i < pages.length;i++) {
			if (pages[i] == null) continue;
			if (pages[i].getNumberOfRunningActions() > 0) {
				fromNode.setGrid(null);
				if (pairedNode != null) pairedNode.setGrid(null);
				pages[i].removeFromParent();
			}
		}
	}
	
}
