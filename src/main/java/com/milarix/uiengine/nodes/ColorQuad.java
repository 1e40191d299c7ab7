/*
 * Draws a one-color rectangle outside the sprite batch, with its own mesh and the position-color
 * shader. The 16 floats of vertexData hold four vertices of x, y, z and packed color:
 * updatePositions fills the positions from the node size, and initChildren fills the color from
 * the displayed color. The size, color and opacity callbacks call these again. onRender ends the
 * batch, draws the two triangles in INDICES with the camera's combined matrix times the current
 * model-view matrix, then begins the batch again.
 */
package com.milarix.uiengine.nodes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.NumberUtils;
import com.milarix.uiengine.base.ValueHolder;
import com.milarix.uiengine.graphics.SpriteBatch;
import com.milarix.uiengine.math.MatrixState;
import com.milarix.uiengine.shaders.ShaderManager;

import java.nio.Buffer;

/**
 * 彩色方块。
 * 四个顶点使用相同的颜色。
 *
 */
public class ColorQuad extends TouchableNode {
	/**
	 * Scratch matrix shared by all instances; onRender overwrites it with the full transform
	 * before each draw, so it holds nothing between frames.
	 */
	protected static final Matrix4 projectionMatrix = new Matrix4();
	protected static final short[] INDICES;
	
	protected int blendSrc = GL20.GL_ONE;
	protected int blendDst = GL20.GL_ONE_MINUS_SRC_ALPHA;
	protected boolean premultiplied = true;	
	protected Mesh mesh;
	// Four vertices of x, y, z, packed color
	protected final float[] vertexData = new float[16];
	
	static {		
		INDICES = new short[6];
		INDICES[0] = 0; INDICES[1] = 1; INDICES[2] = 2; INDICES[3] = 2; INDICES[4] = 3; INDICES[5] = 0;
	}

	public ColorQuad() {
		this(Color.WHITE, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}
	
	public ColorQuad(Color color) {
		this(color, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}
	
	public ColorQuad(Color color, float width, float height) {
		mShaderProgram = ShaderManager.getInstance().getShader(ShaderManager.POSITION_COLOR);
		// One vertex per corner, matching vertexData's layout: three position floats and one float
		// of packed color.
		mesh = new Mesh(Mesh.VertexDataType.VertexArray, false, 4, 6, new VertexAttribute(1, 3, "a_position"),
				new VertexAttribute(4, 4, "a_color"));
		mesh.setIndices(INDICES);
		((Buffer) mesh.getIndicesBuffer()).position(0);
		((Buffer) mesh.getIndicesBuffer()).limit(INDICES.length);
		
		setColor(color);
		setSize(width, height);
		updatePositions();
	}
	
	private void updatePositions() {
		// vertexData is null only if this runs before this class's field initializers, as when a
		// superclass constructor calls sizeChanged.
		if(vertexData != null) {
			float width = getWidth();
			float height = getHeight();
			float z = mVertexZ;
			// Corners go (0,0), (w,0), (w,h), (0,h) in local space, and every fourth float is left
			// for the color; the model-view matrix is applied only at render.
			vertexData[0] = 0;
			vertexData[1] = 0;
			vertexData[2] = z;
			vertexData[4] = width;
			vertexData[5] = 0;
			vertexData[6] = z;
			vertexData[8] = width;
			vertexData[9] = height;
			vertexData[10] = z;
			vertexData[12] = 0;
			vertexData[13] = height;
			vertexData[14] = z;
		}
	}
	
	protected void initChildren() {
		float r = mDisplayedColor.r;
		float g = mDisplayedColor.g;
		float b = mDisplayedColor.b;
		float a = mDisplayedColor.a;
		if (premultiplied) {
			r *= a;
			g *= a;
			b *= a;
		}
		// Packs bytes as ABGR; for example color (1, 0.5, 0, 0.5) premultiplied gives r 0.5 and g
		// 0.25, so the bytes are a 127, b 0, g 63, r 127.
		int i = (int)(255 * a) << 24 |
		        (int)(255 * b) << 16 |
		        (int)(255 * g) << 8 |
		        (int)(255 * r);
		float color = NumberUtils.intToFloatColor(i);
		vertexData[3] = color;
		vertexData[7] = color;
		vertexData[11] = color;
		vertexData[15] = color;
	}
	
	//------------------------------------------------------------------------------------------------------------------
	// Override
	//------------------------------------------------------------------------------------------------------------------
	@Override
	public Object copyWithZone(ValueHolder zone) {
		ColorQuad newone = null;
		if (zone != null && zone.value != null) {
			newone = (ColorQuad) zone.value;
		} else {
			// A fresh ColorQuad builds its own mesh, so only the blend settings and vertexData are
			// copied after the superclass state.
			newone = new ColorQuad();
			zone = new ValueHolder(newone);
		}
		
		super.copyWithZone(zone);
		newone.blendSrc = blendSrc;
		newone.blendDst = blendDst;
		newone.premultiplied = premultiplied;
		System.arraycopy(vertexData, 0, newone.vertexData, 0, 16);
		return newone;	
	}
	
	@Override
	public void dispose() {
		super.dispose();
		if(mesh != null) {
			mesh.dispose();
			mesh = null;
		}
	}
	
	/**
	 * Ending the batch first flushes sprites queued before this node so they are drawn underneath
	 * it; beginning it again at the end lets later nodes use the batch.
	 */
	@Override
	public void onRender(SpriteBatch batch) {
		//自己管理渲染		
		batch.end(); //快速结束本次渲染，自己管理接下来的内容
		//每次重新设置MVP矩阵，因为有可能坐标会有改变
		Matrix4 projMtx = UIStage.getInstance().getCamera().combined;
		Matrix4 modelMtx = MatrixState.getMatrix(5888); // GL_MODELVIEW
		projectionMatrix.set(projMtx).mul(modelMtx);
		mShaderProgram.begin();
		mShaderProgram.setUniformMatrix("u_projTrans", projectionMatrix);//总变换传给着色器
		GL20 gl = Gdx.gl20;
		gl.glEnable(GL20.GL_BLEND);
		gl.glBlendFunc(blendSrc, blendDst);		
		mesh.setVertices(vertexData);		
		mesh.render(mShaderProgram, 4, 0, 6); // GL_TRIANGLES
		gl.glDisable(GL20.GL_BLEND);
		mShaderProgram.end();		
		batch.begin(); //恢复引擎渲染
	}
	
	//------------------------------------------------------------------------------------------------------------------
	// Property Callback
	//------------------------------------------------------------------------------------------------------------------
	@Override
	protected void updateDisplayedOpacity(float parentOpacity) {
		super.updateDisplayedOpacity(parentOpacity);
		// Displayed color and opacity both feed the packed vertex color, so either change repacks
		// it.
		initChildren();
	}
	
	@Override
	protected void updateDisplayedColor(Color parentColor) {
		super.updateDisplayedColor(parentColor);
		initChildren();
	}	
	
	@Override
	protected void sizeChanged() {
		super.sizeChanged();
		updatePositions();
	}
}
