/*
 * Draws a texture region cut into up to nine slices, stretching the middle column and row to the
 * node's size and drawing through the sprite batch. The constructor cuts the slices from the
 * padding. layoutPatches appends four vertices per slice with color and texture coordinates, and
 * stores each slice's float offset in one of the nine index fields. onRender rewrites positions
 * and color only when dirty, copies the vertices to a shared scratch array, transforms them by the
 * current model-view matrix and hands them to the batch. A UITexture is acquired once per node
 * holding it and released in dispose.
 */
package com.milarix.uiengine.nodes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.NumberUtils;
import com.milarix.uiengine.base.ValueHolder;
import com.milarix.uiengine.graphics.SpriteBatch;
import com.milarix.uiengine.graphics.UITexture;
import com.milarix.uiengine.math.MatrixState;
import com.milarix.uiengine.utils.EngineException;

/** A 9-slice sprite that can be drawn in 2D space and has a color.
 * 
 */
public class NinePatchSprite extends Node {
	/**
	 * Sized for the most slices, nine, with four vertices each and six floats per vertex (9 × 4 ×
	 * 6 = 216); shared by all instances and overwritten on each render.
	 */
	private static final float[] SCRATCH = new float[216];

	/**
	 * Float offset of each slice's first vertex in vertices, or -1 when the slice is absent;
	 * onRender writes only quads whose offset is set.
	 */
	protected int topLeft = -1;
	protected int topCenter = -1;
	protected int topRight = -1;
	protected int midLeft = -1;
	protected int midCenter = -1;
	protected int midRight = -1;
	protected int bottomLeft = -1;
	protected int bottomCenter = -1;
	protected int bottomRight = -1;
	
	protected int blendSrc = GL20.GL_ONE;
	protected int blendDst = GL20.GL_ONE_MINUS_SRC_ALPHA;
	protected boolean premultiplied = true;	
	/**
	 * Column widths and row heights taken from the slice regions in layoutPatches; onRender keeps
	 * the outer ones fixed and stretches only the middle column and row.
	 */
	protected float leftWidth, rightWidth, middleWidth;
	protected float middleHeight, topHeight, bottomHeight;
	// Vertices of x, y, z, packed color, u, v
	protected float[] vertices = new float[216];
	protected Texture texture;
	/**
	 * Number of floats filled in vertices, 24 per slice; after layoutPatches it equals
	 * vertices.length.
	 */
	protected int vertexFloatCount;
	protected boolean dirty = true;

	/**
	 * Leaves all slice data empty; copyWithZone uses it and then fills the fields from the source.
	 */
	protected NinePatchSprite () {
	}

	public NinePatchSprite (TextureRegion patch, int left, int right, int top, int bottom) {
		this(patch, 0, 0, left, right, top, bottom);
	}
	
	/**
	 * A width or height of zero or less falls back to the region's own size. Example: a 64 × 64
	 * region with 16 on every side gives a 32 × 32 center; slice 0 is (0, 0, 16, 16), slice 4 is
	 * (16, 16, 32, 32) and slice 8 is (48, 48, 16, 16), as offsets within the region.
	 */
	public NinePatchSprite (TextureRegion patch, int width, int height, int left, int right, int top, int bottom) {
		if (patch == null) throw new EngineException("Region cannot be null.");

		int patchWidth = patch.getRegionWidth();
		int patchHeight = patch.getRegionHeight();
		
		int centerColumnWidth = patchWidth - left - right;
		int centerRowHeight = patchHeight - top - bottom;
		if (centerColumnWidth < 0) throw new EngineException("Horizontal padding is too large.");
		if (centerRowHeight < 0) throw new EngineException("Vertical padding is too large.");

		// Patch order: 0-2 first row of the region, 3-5 middle row, 6-8 last row.
		TextureRegion[] patches = new TextureRegion[9];
		// A slice is created only when both its width and height are positive, so zero padding
		// leaves its slots null.
		if (top > 0) {
			if (left > 0) patches[0] = new TextureRegion(patch, 0, 0, left, top);
			if (centerColumnWidth > 0) patches[1] = new TextureRegion(patch, left, 0, centerColumnWidth, top);
			if (right > 0) patches[2] = new TextureRegion(patch, left + centerColumnWidth, 0, right, top);
		}
		if (centerRowHeight > 0) {
			if (left > 0) patches[3] = new TextureRegion(patch, 0, top, left, centerRowHeight);
			if (centerColumnWidth > 0) patches[4] = new TextureRegion(patch, left, top, centerColumnWidth, centerRowHeight);
			if (right > 0) patches[5] = new TextureRegion(patch, left + centerColumnWidth, top, right, centerRowHeight);
		}
		if (bottom > 0) {
			if (left > 0) patches[6] = new TextureRegion(patch, 0, top + centerRowHeight, left, bottom);
			if (centerColumnWidth > 0) patches[7] = new TextureRegion(patch, left, top + centerRowHeight,
				centerColumnWidth, bottom);
			if (right > 0)
				patches[8] = new TextureRegion(patch, left + centerColumnWidth, top + centerRowHeight, right,
					bottom);
		}

		// Handle split missing middle.
		if (left == 0 && centerColumnWidth == 0) {
			patches[4] = patches[5];
			patches[1] = patches[2];
			patches[7] = patches[8];
			patches[5] = null;
			patches[2] = null;
			patches[8] = null;
		}
		// Likewise, with no top or middle row, the last row is moved into the middle slots so it
		// stretches vertically.
		if (top == 0 && centerRowHeight == 0) {
			patches[3] = patches[6];
			patches[4] = patches[7];
			patches[5] = patches[8];
			patches[6] = null;
			patches[7] = null;
			patches[8] = null;
		}

		// Store vertex data.
		layoutPatches(patches);
		setSize(width <= 0? patchWidth : width, height <= 0 ? patchHeight : height);
		setAnchorPoint(0.5f, 0.5f);
		
		if(texture instanceof UITexture) {
			((UITexture)texture).acquire();
		} 
	}

	public NinePatchSprite (Texture texture, int left, int right, int top, int bottom) {
		this(new TextureRegion(texture), 0, 0, left, right, top, bottom);
	}

	/**
	 * Writes color and texture coordinates for one slice's four vertices at the end of vertices
	 * and returns the offset of its first vertex, 24 floats back. The first region sets texture,
	 * and a region from another texture throws. The corners pair (u, v2), (u2, v2), (u2, v), (u,
	 * v) with the positions writeQuad writes as (x, y), (x2, y), (x2, y2), (x, y2).
	 */
	private int appendRegion (TextureRegion patch, float color) {
		if (texture == null)
			texture = patch.getTexture();
		else if (texture != patch.getTexture()) //
			throw new EngineException("All regions must be from the same texture.");

		TextureRegion r = patch;
		float u = r.getU();
		float v = r.getV();
		float u2 = r.getU2();
		float v2 = r.getV2();
		float[] vertices = this.vertices;
		
		// Only color and texture coordinates are written here; positions are filled in by writeQuad.
		vertices[vertexFloatCount + 3] = color;
		vertices[vertexFloatCount + 4] = u;
		vertices[vertexFloatCount + 5] = v2;
		vertexFloatCount += 6;

		vertices[vertexFloatCount + 3] = color;
		vertices[vertexFloatCount + 4] = u2;
		vertices[vertexFloatCount + 5] = v2;
		vertexFloatCount += 6;

		vertices[vertexFloatCount + 3] = color;
		vertices[vertexFloatCount + 4] = u2;
		vertices[vertexFloatCount + 5] = v;
		vertexFloatCount += 6;

		vertices[vertexFloatCount + 3] = color;
		vertices[vertexFloatCount + 4] = u;
		vertices[vertexFloatCount + 5] = v;
		vertexFloatCount += 6;

		return vertexFloatCount - 24;
	}

	/**
	 * Fills position and color at each six-float vertex starting at index, stepping over the two
	 * texture floats appendRegion already wrote; the last vertex stops at its color.
	 */
	private void writeQuad (int index, float x, float y, float width, float height, float color) {
		float fx2 = x + width;
		float fy2 = y + height;
		vertices[index++] = x;
		vertices[index++] = y;
		vertices[index++] = mVertexZ;
		vertices[index++] = color;
		index += 2;
		vertices[index++] = fx2;
		vertices[index++] = y;
		vertices[index++] = mVertexZ;
		vertices[index++] = color;
		index += 2;
		vertices[index++] = fx2;
		vertices[index++] = fy2;
		vertices[index++] = mVertexZ;
		vertices[index++] = color;
		index += 2;
		vertices[index++] = x;
		vertices[index++] = fy2;
		vertices[index++] = mVertexZ;
		vertices[index] = color;
	}

	/**
	 * Slots 6-8, the region's last row, are appended first and stored as the top* offsets, which
	 * onRender places at local y = 0; slots 0-2 become the bottom* offsets. Each width or height
	 * is the largest over the slices in that column or row.
	 */
	private void layoutPatches (TextureRegion[] patches) {
		float whiteTintBits = Color.WHITE.toFloatBits();
		if (patches[6] != null) {
			topLeft = appendRegion(patches[6], whiteTintBits);
			leftWidth = patches[6].getRegionWidth();
			topHeight = patches[6].getRegionHeight();
		}
		if (patches[7] != null) {
			topCenter = appendRegion(patches[7], whiteTintBits);
			middleWidth = Math.max(middleWidth, patches[7].getRegionWidth());
			topHeight = Math.max(topHeight, patches[7].getRegionHeight());
		}
		if (patches[8] != null) {
			topRight = appendRegion(patches[8], whiteTintBits);
			rightWidth = Math.max(rightWidth, patches[8].getRegionWidth());
			topHeight = Math.max(topHeight, patches[8].getRegionHeight());
		}
		if (patches[3] != null) {
			midLeft = appendRegion(patches[3], whiteTintBits);
			leftWidth = Math.max(leftWidth, patches[3].getRegionWidth());
			middleHeight = Math.max(middleHeight, patches[3].getRegionHeight());
		}
		if (patches[4] != null) {
			midCenter = appendRegion(patches[4], whiteTintBits);
			middleWidth = Math.max(middleWidth, patches[4].getRegionWidth());
			middleHeight = Math.max(middleHeight, patches[4].getRegionHeight());
		}
		if (patches[5] != null) {
			midRight = appendRegion(patches[5], whiteTintBits);
			rightWidth = Math.max(rightWidth, patches[5].getRegionWidth());
			middleHeight = Math.max(middleHeight, patches[5].getRegionHeight());
		}
		if (patches[0] != null) {
			bottomLeft = appendRegion(patches[0], whiteTintBits);
			leftWidth = Math.max(leftWidth, patches[0].getRegionWidth());
			bottomHeight = Math.max(bottomHeight, patches[0].getRegionHeight());
		}
		if (patches[1] != null) {
			bottomCenter = appendRegion(patches[1], whiteTintBits);
			middleWidth = Math.max(middleWidth, patches[1].getRegionWidth());
			bottomHeight = Math.max(bottomHeight, patches[1].getRegionHeight());
		}
		if (patches[2] != null) {
			bottomRight = appendRegion(patches[2], whiteTintBits);
			rightWidth = Math.max(rightWidth, patches[2].getRegionWidth());
			bottomHeight = Math.max(bottomHeight, patches[2].getRegionHeight());
		}
		// Trims vertices to exactly the floats used, e.g. 72 for three slices, so vertices.length
		// matches what render and copy pass on.
		if (vertexFloatCount < vertices.length) {
			float[] newVertices = new float[vertexFloatCount];
			System.arraycopy(vertices, 0, newVertices, 0, vertexFloatCount);
			vertices = newVertices;
		}
	}

	public Texture initChildren() {
		return texture;
	}
	
	public void setBlend(int src, int dst) {
		if (src != blendSrc || dst != blendDst) {
			blendSrc = src;
			blendDst = dst;
		}
	}
	
	//------------------------------------------------------------------------------------------------------------------
	// Override
	//------------------------------------------------------------------------------------------------------------------
	@Override
	public Object copyWithZone(ValueHolder zone) {
		NinePatchSprite newone = null;
		if (zone != null && zone.value != null) {
			newone = (NinePatchSprite) zone.value;
		} else {
			newone = new NinePatchSprite();
			zone = new ValueHolder(newone);
		}
		
		// Offsets, sizes and vertex data are copied as they are; a copy built here starts with
		// dirty true, so it lays out its positions on first render.
		super.copyWithZone(zone);
		newone.texture = texture;
		newone.blendSrc = blendSrc;
		newone.blendDst = blendDst;
		newone.premultiplied = premultiplied;
		newone.topLeft = topLeft;
		newone.topCenter = topCenter;
		newone.topRight = topRight;
		newone.midLeft = midLeft;
		newone.midCenter = midCenter;
		newone.midRight = midRight;
		newone.bottomLeft = bottomLeft;
		newone.bottomCenter = bottomCenter;
		newone.bottomRight = bottomRight;
		newone.leftWidth = leftWidth;
		newone.rightWidth = rightWidth;
		newone.middleWidth = middleWidth;
		newone.middleHeight = middleHeight;
		newone.bottomHeight = bottomHeight;
		newone.topHeight = topHeight;
		newone.vertexFloatCount = vertexFloatCount;
		System.arraycopy(vertices, 0, newone.vertices, 0, vertices.length);
		// The copy holds its own reference to the same texture, balanced by its own dispose.
		if(texture instanceof UITexture) {
			((UITexture)texture).acquire();
		}
		return newone;
	}
	
	@Override
	public void dispose() {
		if(texture != null) {
			if(texture instanceof UITexture) {
				((UITexture)texture).release();
			}
			texture = null;
		}
		vertices = null;
		super.dispose();
	}
	
	@Override
	public void onRender(SpriteBatch batch) {
		if (mShaderProgram != null)
			batch.setShader(mShaderProgram);
		
		// The batch's current blend factors are kept in these locals and restored after drawing,
		// so this node's factors stay off later sprites.
		int blendSrc = batch.getBlendSrcFunc();
		int blendDst = batch.getBlendDstFunc();
		boolean reSetBlendFunc = this.blendSrc != blendSrc || this.blendDst != blendDst;
		if(reSetBlendFunc) {
			batch.setBlendFunction(this.blendSrc, this.blendDst);
		}
		
		if (dirty) {
			float width = getWidth();
			float height = getHeight();
			// These locals shadow the fields: middleWidth here is the x where the center column
			// starts, centerWidth the x where the right column starts, and likewise for heights.
			// Example: size 200 × 100 with 16 on every side puts the center quad at x 16, width
			// 168, y 16, height 68.
			float middleWidth = leftWidth;
			float centerWidth = width - rightWidth;
			float middleHeight = topHeight;
			float centerHeight = height - bottomHeight;
			
			float color;
			if (premultiplied) {
				float alpha = mDisplayedColor.a;
				float r = mDisplayedColor.r * alpha;
				float g = mDisplayedColor.g * alpha;
				float b = mDisplayedColor.b * alpha;
		        int i = (int)(255 * alpha) << 24 |
		                (int)(255 * b) << 16 |
		                (int)(255 * g) << 8 |
		                (int)(255 * r);
		        color = NumberUtils.intToFloatColor(i);
			} else 
				color = mDisplayedColor.toFloatBits();
			
			if (topLeft != -1) writeQuad(topLeft, 0, 0, middleWidth, middleHeight, color);
			if (topCenter != -1) writeQuad(topCenter, middleWidth, 0, centerWidth - middleWidth, middleHeight, color);
			if (topRight != -1) writeQuad(topRight, centerWidth, 0, width - centerWidth, middleHeight, color);
			if (midLeft != -1) writeQuad(midLeft, 0, middleHeight, middleWidth, centerHeight - middleHeight, color);
			if (midCenter != -1)
				writeQuad(midCenter, middleWidth, middleHeight, centerWidth - middleWidth, centerHeight - middleHeight, color);
			if (midRight != -1) writeQuad(midRight, centerWidth, middleHeight, width - centerWidth, centerHeight - middleHeight, color);
			if (bottomLeft != -1) writeQuad(bottomLeft, 0, centerHeight, middleWidth, height - centerHeight, color);
			if (bottomCenter != -1)
				writeQuad(bottomCenter, middleWidth, centerHeight, centerWidth - middleWidth, height - centerHeight, color);
			if (bottomRight != -1) writeQuad(bottomRight, centerWidth, centerHeight, width - centerWidth, height - centerHeight, color);

			dirty = false;
		}
		// Positions stay in local space in vertices; only the copy is transformed, so the stored
		// layout survives and the current model-view matrix is applied every frame.
		System.arraycopy(vertices, 0, SCRATCH, 0, vertices.length);
		// Transform positions by the model view matrix (5888), six floats per vertex
		Matrix4.mulVec(MatrixState.getMatrix(5888).getValues(), SCRATCH, 0, vertexFloatCount / 6, 6);
		batch.draw(texture, SCRATCH, 0, vertexFloatCount);
		
		if(reSetBlendFunc) {
			batch.setBlendFunction(blendSrc, blendDst);
		}
		
		if (mShaderProgram != null)
			batch.setShader(null); //取消自定义的片断着色器
	}
	
	//------------------------------------------------------------------------------------------------------------------
	// Property Callback
	//------------------------------------------------------------------------------------------------------------------	
	@Override
	protected void updateDisplayedOpacity(float parentOpacity) {
		super.updateDisplayedOpacity(parentOpacity);
		// Opacity, color and size changes all mark dirty so the next render rewrites positions and
		// color.
		dirty = true;
	}
	
	@Override
	protected void updateDisplayedColor(Color parentColor) {
		super.updateDisplayedColor(parentColor);
		dirty = true;
	}
	
	@Override
	public void setColor(float r, float g, float b, float a) {
		super.setColor(r, g, b, a);
		dirty = true;
	}
	
	@Override
	protected void sizeChanged() {
		super.sizeChanged();
		dirty = true;
	}
}
