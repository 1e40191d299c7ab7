/*
 * Collects sprite vertices into one float array and draws them through libgdx Meshes as triangles,
 * cycling through several mesh buffers. Calls must go begin, any number of draw, then end; draw or
 * end outside that pair throws. Pending vertices are flushed when the texture, blend function,
 * shader or matrices change, when the array fills, and at end. While drawing, the active shader's
 * u_projTrans (projection times transform) and u_texture (unit 0) are set at begin and after each
 * shader or matrix change.
 */
package com.milarix.uiengine.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Disposable;
import com.milarix.uiengine.shaders.ShaderManager;
import com.milarix.uiengine.utils.EngineException;

/**
 * ui渲染spriteBatch
 */
public class SpriteBatch implements Disposable {

	/**
	 * Pending vertex data, 24 floats per sprite; vertexCount says how much of it is filled.
	 */
	private final float[] vertices;

	private boolean 						disposed;
	/**
	 * Index of the mesh that the next flush renders into; flush advances it round-robin.
	 */
	private int                             bufferIndex = 0;

	private Mesh                            buffer;
	private Mesh[]                          buffers;


	/**
	 * Texture of the pending vertices; reset to null at end so the first draw after begin always
	 * switches.
	 */
	private Texture         lastTexture = null;
	private float           invTexWidth = 0, invTexHeight = 0;

	private int             vertexCount = 0;
	private boolean         drawing = false;

	private final Matrix4   transformMatrix = new Matrix4();
	private final Matrix4   projectionMatrix = new Matrix4();
	private final Matrix4   combinedMatrix = new Matrix4();

	private boolean         blendingDisabled = false;
	private int             blendSrcFunc = GL20.GL_ONE;
	private int             blendDstFunc = GL20.GL_ONE_MINUS_SRC_ALPHA;

	/**
	 * When null, defaultShader is used everywhere a shader is needed.
	 */
	private ShaderProgram customShader = null;

	private float packedColor = Color.WHITE.toFloatBits();
	private Color color = new Color(1, 1, 1, 1);

	/**
	 * Reset to 0 by each begin, while totalRenderCalls keeps counting across batches; both rise
	 * once per non-empty flush.
	 */
	public int renderCalls = 0;
	public int totalRenderCalls = 0;
	public int maxSpritesInBatch = 0;

	private ShaderProgram defaultShader;

	/** Constructs a SpriteBatch holding up to maxSprites sprites in each of the given number of mesh buffers. */
	public SpriteBatch (int maxSprites, int buffer, ShaderProgram shaderProgram) {
		// The largest accepted value, 5460, gives vertex indices up to 5460 × 4 − 1 = 21839, which
		// fit in the short index array.
		if (maxSprites > 5460) throw new EngineException("Can't have more than 5460 sprites per batch: " + maxSprites);

		this.buffers = new Mesh[buffer];
		for (int i = 0; i < buffer; i++) {
			// usages: position (1), packed color (4), texture coordinates (16)
			this.buffers[i] = new Mesh( Mesh.VertexDataType.VertexArray,
										false, maxSprites * 4, maxSprites * 6,
										new VertexAttribute( 1, 3, "a_position" ),
										new VertexAttribute( 4, 4, "a_color" ),
										new VertexAttribute( 16, 2, "a_texCoord0" ) );
		}

		// Starts as a screen-sized 2D projection measured at construction; setProjectionMatrix
		// replaces it.
		projectionMatrix.setToOrtho2D( 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight() );

		vertices = new float[maxSprites * 24];

		int len = maxSprites * 6;

		short[] indices = new short[len];
		short j = 0;
		// Each sprite's four vertices form two triangles 0-1-2 and 2-3-0, so sprite 1 gets indices
		// 4,5,6,6,7,4.
		for (int i = 0; i < len; i += 6, j += 4) {
			indices[i + 0] = (short)(j + 0);
			indices[i + 1] = (short)(j + 1);
			indices[i + 2] = (short)(j + 2);
			indices[i + 3] = (short)(j + 2);
			indices[i + 4] = (short)(j + 3);
			indices[i + 5] = (short)(j + 0);
		}
		// All meshes share the same index pattern, so flush only needs to limit the index buffer
		// to the sprite count.
		for (int i = 0; i < buffer; i++)
			this.buffers[i].setIndices(indices);

		this.buffer = this.buffers[0];

		if (shaderProgram == null) {
			this.defaultShader = ShaderManager.getInstance().getShader(ShaderManager.DEFAULT_SHADER_KEY);
		} else {
			this.defaultShader = shaderProgram;
		}
	}

	/**
	 * Flushes the vertices of the previous texture first, since one flush binds a single texture.
	 */
	private void switchTexture (Texture texture) {
		flush();
		lastTexture = texture;
		invTexWidth = 1.0f / texture.getWidth();
		invTexHeight = 1.0f / texture.getHeight();
	}

	private void setUniforms () {
		combinedMatrix.set(projectionMatrix).mul(transformMatrix);

		if (customShader != null) {
			customShader.setUniformMatrix("u_projTrans", combinedMatrix);
			customShader.setUniformi("u_texture", 0);
		} else {
			defaultShader.setUniformMatrix("u_projTrans", combinedMatrix);
			defaultShader.setUniformi("u_texture", 0);
		}
	}

	/**
	 * 设置混合方程
	 */
	public void setBlendFunction(int srcFunc, int dstFunc) {
		// Flushes only on a real change, so pending sprites keep the blend mode they were queued
		// with; outside drawing the flush finds nothing and returns.
		if (blendSrcFunc != srcFunc || blendDstFunc != dstFunc) {
			flush();
			blendSrcFunc = srcFunc;
			blendDstFunc = dstFunc;
		}
	}

	/**
	 * 指定某个shader 使用此shader渲染图片
	 */
	public void setShader(ShaderProgram shaderProgram) {
		// Pending vertices are rendered with the old shader before it is ended; outside begin/end
		// the new shader is only stored and begin picks it up.
		if (drawing) {
			flush();
			if (customShader != null)
				customShader.end();
			else
				defaultShader.end();
		}
		customShader = shaderProgram;
		if (drawing) {
			if (customShader != null)
				customShader.begin();
			else
				defaultShader.begin();
			setUniforms();
		}
	}

	/**
	 * 添加顶点到渲染数组中
	 * @param spriteVertices 图片数据  指定顶点坐标，uv坐标，顶点颜色值, x,y,r,g,b,a,u,v,x,y,r,g,b,a,u,v,....
	 * @param offset 从第offset个数据开始自加
	 * @param count 需要添加到渲染数组中的器长度
	 * */
	public void draw (Texture texture, float[] spriteVertices, int offset, int count) {
		if (!drawing) 
			throw new EngineException("SpriteBatch.begin must be called before draw.");

		// Copies in chunks: a new texture flushes and gives a full array, the same texture gets
		// the free space, and a full array is flushed first.
		int verticesLength = vertices.length;
		int remainingVertices = verticesLength;
		if (texture != lastTexture) {
			//切换材质
			switchTexture(texture);
		} else {
			//渲染
			remainingVertices -= vertexCount;
			if (remainingVertices == 0) {
				flush();
				remainingVertices = verticesLength;
			}
		}
		int copyCount = Math.min(remainingVertices, count);

		System.arraycopy(spriteVertices, offset, vertices, vertexCount, copyCount);
		vertexCount += copyCount;
		count -= copyCount;
		// Overflow example with maxSprites 2 (48 floats): vertexCount 24 and count 48 copy 24 now,
		// then the loop flushes and copies the remaining 24 to the array start.
		while (count > 0) {
			offset += copyCount;
			flush();
			copyCount = Math.min(verticesLength, count);
			System.arraycopy(spriteVertices, offset, vertices, 0, copyCount);
			vertexCount += copyCount;
			count -= copyCount;
		}
	}

	/** Sets the projection matrix to be used by this SpriteBatch. If this is called inside a begin()/end() block then the
	 * current batch is flushed to correctly apply the matrices.
	 * @see SpriteBatch#begin() */
	public void setProjectionMatrix(Matrix4 projection) {
		// The flush must happen before the matrix changes so queued sprites use the old
		// projection.
		if (drawing) flush();
			projectionMatrix.set(projection);
		if (drawing) setUniforms();
	}

	/** @return whether blending for sprites is enabled */
	public boolean isBlendingEnabled() {
		return !blendingDisabled;
	}

	/**
	 * @return 混合公式中前面的参数
	 */
	public int getBlendSrcFunc() {
		return blendSrcFunc;
	}

	/** Sets the transform matrix to be used by this SpriteBatch. If this is called inside a begin()/end() block then the current
	 * batch is flushed to correctly apply the matrices.
	 * @see SpriteBatch#begin() */
	public void setTransformMatrix(Matrix4 transform) {
		if (drawing)
			flush();
		transformMatrix.set(transform);
		if (drawing)
			setUniforms();
	}

	/**
	 * @return 混合公式中后面的参数
	 */
	public int getBlendDstFunc() {
		return blendDstFunc;
	}

	/** Returns the current projection matrix.
	 * @see SpriteBatch#setProjectionMatrix(Matrix4) */
	public Matrix4 getProjectionMatrix() {
		return projectionMatrix;
	}

	/** Disposes all resources of this SpriteBatch. */
	@Override
	public void dispose () {
		// Repeated calls do nothing; shader programs are only dereferenced here, not disposed.
		if (disposed) 
			return;
		for (int i = 0; i < this.buffers.length; i++)
			buffers[i].dispose();
		customShader = null;
		this.defaultShader = null;
		disposed = true;
	}

	/** Returns the combined projection and transform matrix. */
	public Matrix4 getCombinedMatrix() {
		return combinedMatrix;
	}

	/** Signal the beginning of batch rendering */
	public void begin() {
		if (drawing) 
			throw new EngineException("SpriteBatch.end must be called before begin.");
		renderCalls = 0;

		// Depth writes are switched off for the batch and restored in end.
		Gdx.gl.glDepthMask(false);
		if (customShader != null)
			customShader.begin();
		else
			defaultShader.begin();
		setUniforms();

		drawing = true;
	}

	/** Signal the end of batch rendering */
	public void end () {
		if (!drawing) 
			throw new EngineException("SpriteBatch.begin must be called before end.");
		// Remaining vertices are drawn before the shader is ended.
		if (vertexCount > 0) flush();
		lastTexture = null;
		drawing = false;

		GL20 gl = Gdx.gl;
		gl.glDepthMask(true);
		// Blending is turned off again after the batch whenever it was enabled for it.
		if (isBlendingEnabled())
			gl.glDisable(GL20.GL_BLEND);

		if (customShader != null)
			customShader.end();
		else
			defaultShader.end();
	}

	public void flush () {
		if (vertexCount == 0) 
			return;
		renderCalls++;
		totalRenderCalls++;

		// Only whole sprites are rendered, e.g. 72 floats give 3 sprites and 18 indices.
		int spritesInBatch = vertexCount / 24;
		if (spritesInBatch > maxSpritesInBatch) 
			maxSpritesInBatch = spritesInBatch;
		int count = spritesInBatch * 6;

		lastTexture.bind();
		Mesh mesh = buffer;
		mesh.setVertices(vertices, 0, vertexCount);
		mesh.getIndicesBuffer().position(0);
		mesh.getIndicesBuffer().limit(count);

		if (blendingDisabled) {
			Gdx.gl.glDisable(GL20.GL_BLEND);
		} else {
			Gdx.gl.glEnable(GL20.GL_BLEND);
			// A source function of -1 skips glBlendFunc, leaving the current GL blend function in
			// place.
			if (blendSrcFunc != -1)
				Gdx.gl.glBlendFunc(blendSrcFunc, blendDstFunc);
		}
		// GL_TRIANGLES
		mesh.render((customShader != null) ? customShader : defaultShader, 4, 0, count);

		vertexCount = 0;

		// With three buffers the meshes are used 0, 1, 2, 0, and so on, moving on after each
		// rendered flush.
		bufferIndex++;
		if (bufferIndex == buffers.length)
			bufferIndex = 0;
		this.buffer = this.buffers[bufferIndex];
	}
}
