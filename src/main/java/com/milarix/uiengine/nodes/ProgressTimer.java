/*
 * Draws a sprite partially, as a radial wipe (type 0) or a rectangular bar (type 1), by building
 * its own textured mesh instead of going through the sprite batch. setPercentage clamps its
 * argument to 0..100 and calls updateProgress, which rebuilds the float array for the current type
 * from points in the unit square mapped through mapToSprite and mapToTexture. Each vertex holds
 * six floats: x, y, z, packed color, u, v. Color and opacity are delegated to the wrapped sprite
 * and re-packed into every vertex, and onRender pauses the batch to draw the mesh with the default
 * shader.
 */
package com.milarix.uiengine.nodes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.NumberUtils;
import com.milarix.uiengine.graphics.SpriteBatch;
import com.milarix.uiengine.math.MatrixState;
import com.milarix.uiengine.shaders.ShaderManager;

public class ProgressTimer extends Node
{
	/**
	 * Shared by every instance and only used inside onRender to hold the projection times the
	 * MatrixState matrix before it is uploaded.
	 */
	protected static final Matrix4 tmpMatrix = new Matrix4();

	protected Sprite sprite;
	// 0: radial, 1: bar
	protected int type;
	/**
	 * Kept in 0..100 by setPercentage; both builders divide it by 100 to get a fraction.
	 */
	protected float percentage;
	/**
	 * Unit-square point, clamped to 0..1 by setCenter: the pivot of the radial sweep and the point
	 * the bar grows from.
	 */
	protected final Vector2 center = new Vector2();
	/**
	 * Per-axis weight of the percentage in the bar's size: 1 makes that axis scale with progress,
	 * 0 keeps that axis at full length.
	 */
	protected final Vector2 offset= new Vector2();
	/**
	 * Flips the radial sweep direction and the corner order, and for bars draws the area outside
	 * the progress rect instead of inside it.
	 */
	protected boolean reverse;

	protected Mesh mesh;
	/**
	 * CPU copy uploaded with mesh.setVertices; null means no mesh has been built, and onRender
	 * then draws nothing.
	 */
	protected float[] vertices;
	protected int vertexCount;

	/**
	 * setSprite runs before the mesh exists, which works because vertices is still null so it does
	 * not rebuild. No geometry is built until setPercentage moves the value away from 0, so a
	 * fresh timer draws nothing. The mesh holds up to 8 vertices: 7 for a full radial fill, 8 for
	 * a reversed bar.
	 */
	public ProgressTimer(Sprite sprite)
	{
		setAnchorPoint(0.5f, 0.5f);
		setCenter(0.5f, 0.5f);
		setOffset(1.0f, 1.0f);
		setSprite(sprite);

		mesh = new Mesh(Mesh.VertexDataType.VertexArray, false, 8, 0, 
				new VertexAttribute(VertexAttributes.Usage.Position, 3, "a_position"),
				new VertexAttribute(VertexAttributes.Usage.ColorPacked, 4, "a_color"),
				new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, "a_texCoord0"));
		mShaderProgram = ShaderManager.getInstance().getShader(ShaderManager.DEFAULT_SHADER_KEY);
	}

	public float getPercentage()
	{
		return percentage;
	}

	public void setPercentage(float percentage)
	{
		// The comparison uses the raw argument, so passing the same out-of-range value twice, such
		// as 150, rebuilds each time because the stored value is 100.
		if (percentage != this.percentage)
		{
			// clamp
			this.percentage = Math.max(Math.min(percentage, 100), 0);

			updateProgress();
		}
	}

	public void setCenter(float x, float y)
	{
		x = Math.max(Math.min(x, 1.0f), 0.0f);
		y = Math.max(Math.min(y, 1.0f), 0.0f);
		center.set(x, y);
	}

	/**
	 * Writes corner edgeIndex of the unit square as 0/1 coordinates taken from two bits of the
	 * packed constant, with reverse reading the bit pairs in the opposite order; an index of 4 or
	 * more gives the origin. Callers pass 0..3.
	 */
	protected void computeEdgePoint(Vector2 outPoint, int edgeIndex)
	{
		// the corners of the unit square are packed as bit pairs of 75
		if (edgeIndex < 4)
		{
			if (reverse)
			{
				outPoint.x = (75 >>> (7 - (2 * (edgeIndex)))) & 1;
				outPoint.y = (75 >>> (7 - (2 * (edgeIndex) + 1))) & 1;
			}
			else
			{
				outPoint.x = (75 >>> (2 * (edgeIndex) + 1)) & 1;
				outPoint.y = (75 >>> (2 * (edgeIndex))) & 1;
			}
		}
		else
		{
			outPoint.set(0.0f, 0.0f);
		}
	}

	/**
	 * Scales a unit-square point to the sprite's pixel size; the zero term is the interpolation's
	 * lower bound. For example (0.5, 1) on a 64 x 32 sprite gives (32, 32).
	 */
	protected void mapToSprite(Vector2 out, Vector2 uv)
	{
		float x = (1.0f - uv.x) * 0 + uv.x * sprite.getWidth();
		float y = (1.0f - uv.y) * 0 + uv.y * sprite.getHeight();
		out.set(x, y);
	}

	public void setSprite(Sprite sprite)
	{
		if (sprite != this.sprite)
		{
			this.sprite = sprite;
			setSize(this.sprite.getWidth(), this.sprite.getHeight());
			boolean built = vertices != null;
			vertexCount = 0;
			vertices = null;
			if (built)
			{
				updateProgress();
			}
		}
	}

	/**
	 * Packs the sprite's displayed color with RGB premultiplied by alpha, red in the low byte and
	 * alpha in the high byte, and writes it to slot 3 of every built vertex. For r = 1, a = 0.5
	 * both the red and alpha bytes become 127. Only the array changes; callers upload it to the
	 * mesh.
	 */
	protected void updateVertexColors()
	{
		if (vertices != null)
		{
			final float r = sprite.getDisplayedColor().r;
			final float g = sprite.getDisplayedColor().g;
			final float b = sprite.getDisplayedColor().b;
			final float a = sprite.getDisplayedColor().a;
			int color = 0;
			color = (((int) (255 * r * a)) | (((int)(255 * g * a)) << 8) | (((int)(255 * b * a)) << 16) | (((int)(255 * a)) << 24));
			float colorAsFloat = NumberUtils.intToFloatColor(color);
			float[] vertices = this.vertices;
			int vertexCount = this.vertexCount;
			for (int i = 0; i < vertexCount; ++i)
			{
				vertices[i * 6 + 3] = colorAsFloat;
			}
		}
	}

	public void setOffset(float x, float y)
	{
		offset.set(x, y);
	}

	/**
	 * Interpolates u from mU to mU2 along x and v from mV2 at y = 0 to mV at y = 1, so unit-square
	 * y points up while texture v runs down; a rotated texture rect swaps the two axes first.
	 */
	protected void mapToTexture(Vector2 out, Vector2 uv)
	{
		float minU = sprite.mU;
		float maxV = sprite.mV2;
		float maxU = sprite.mU2;
		float minV = sprite.mV;
		float ux = uv.x;
		float uy = uv.y;
		if (sprite.isTextureRectRotated())
		{
			ux = uv.y;
			uy = uv.x;
		}
		out.x = minU * (1.0f - ux) + maxU * ux;
		out.y = maxV * (1.0f - uy) + minV * uy;
	}

	/**
	 * Any type value other than 0 or 1 builds nothing.
	 */
	protected void updateProgress()
	{
		if (type == 0)
		{
			buildRadialMesh();
		}
		else if (type == 1)
		{
			buildBarMesh();
		}
	}

	/**
	 * Builds a triangle fan: center, the point where the sweep ray meets the border, the fully
	 * covered corners, then the top start point. The ray starts at (center.x, 1) and is rotated
	 * about center by 360 degrees times the remaining fraction, or times the filled fraction when
	 * reversed.
	 */
	protected void buildRadialMesh()
	{
		float percentage = this.percentage / 100.0f;

		// At percentage 50 the angle is 180 either way, so the ray points straight down from the
		// center.
		float angle = 360 * (reverse ? percentage : (1 - percentage));

		// Compute the end point of the line segment used to find
		// the edge points
		Vector2 startPoint = new Vector2().set(center.x, 1.0f);
		Vector2 endPoint = new Vector2().set(startPoint).rotateAroundDeg(center, angle);

		// compute intersection point with edge
		Vector2 edgePoint = new Vector2();
		int edgeCount= 0;
		// At 0 the fan gets no corners and collapses to center, start, start, covering no area; at
		// 1 it gets all four corners and ends where it started.
		if (percentage == 0.0f)
		{
			// edge point is top edge point
			edgePoint.set(startPoint);
		}
		else if (percentage == 1.0f)
		{
			// edge point is top edge point;
			edgePoint.set(startPoint);
			edgeCount = 4;
		}
		else
		{
			// general case
			float bestT = Integer.MAX_VALUE;
			Vector2 itx = new Vector2();
			Vector2 edgePoint1 = new Vector2();
			Vector2 edgePoint2 = new Vector2();
			// Segment i runs from corner i to corner i - 1 (wrapping); i = 0 and i = 4 both lie on
			// the edge between corners 0 and 3, cut at the point lerped by 1 - center.x, so each
			// covers one part. The index of the segment the ray hits first becomes edgeCount, the
			// number of whole corners included in the fill.
			for (int i = 0; i <= 4; i++)
			{
				int j = (i + 4 - 1) % 4;

				computeEdgePoint(edgePoint1, i % 4);
				computeEdgePoint(edgePoint2, j);

				if (i == 0)
				{
					// itx is only a temporary here; the intersection below overwrites it.
					itx.set(edgePoint2);
					edgePoint2.set(edgePoint1).lerp(itx, 1.0f - center.x);
				}
				else if (i == 4)
				{
					edgePoint1.lerp(edgePoint2, (1.0f - center.x)); 
				}

				// itx gets the crossing's parameters: x along edgePoint1-edgePoint2, y along center-endPoint.
				Vector2 edgeDir = new Vector2(edgePoint2).sub(edgePoint1), rayDir = new Vector2(endPoint).sub(center);
				// Parallel rays give positive infinity, which the next line treats as no hit.
				itx.set(Intersector.intersectRayRay(edgePoint1, edgeDir, center, rayDir), Intersector.intersectRayRay(center, rayDir, edgePoint1, edgeDir));
				boolean intersects = itx.x != Float.POSITIVE_INFINITY;
				if (intersects)
				{
					// Only the two split segments are bounded to their length; crossings with full
					// edges are accepted and the nearest one along the ray wins.
					if (!(i == 0 || i == 4) || (0.0f <= itx.x && itx.x <= 1.0f))
					{
						if (itx.y >= 0.0f && itx.y < bestT)
						{
							bestT = itx.y;
							edgeCount = i;
						}
					}
				}
			}

			// Example: center (0.5, 0.5) with the ray down to (0.5, 0) meets the bottom edge at t
			// = 1, giving (0.5, 0).
			edgePoint.x = center.x + (endPoint.x - center.x) * bestT;
			edgePoint.y = center.y + (endPoint.y - center.y) * bestT;
		}

		// When the vertex count matches the last build the array is kept and only the edge point
		// and start point are rewritten; the center and corner vertices are written only when the
		// array is reallocated.
		boolean reuseVertices = vertexCount == (3 + edgeCount);
		if (!reuseVertices)
		{
			vertexCount = 0;
			vertices = null;
		}

		if (vertices == null)
		{
			vertexCount = 3 + edgeCount;
			vertices = new float[vertexCount * 6];
		}

		// Colors can be filled before positions because the color slot is separate from the
		// position and texture slots written below.
		updateVertexColors();

		// First vertex is always the center
		Vector2 point = new Vector2();
		Vector2 texCoord = new Vector2();
		Vector2 edgePoint1 = new Vector2();
		float[] vertices = this.vertices;
		if (!reuseVertices)
		{
			mapToSprite(point, center);
			mapToTexture(texCoord, center);
			vertices[0] = point.x;
			vertices[1] = point.y;
			vertices[2] = mVertexZ;
			vertices[4] = texCoord.x;
			vertices[5] = texCoord.y;

			for (int i = 0; i < edgeCount; i++)
			{
				computeEdgePoint(edgePoint1, i);
				mapToSprite(point, edgePoint1);
				mapToTexture(texCoord, edgePoint1);

				// The first vertex is the center, the 2nd is the edge point,
				// so the corners start at the 3rd vertex in reverse order
				int vertexIndex = (edgeCount - i - 1 + 2) * 6;
				vertices[vertexIndex + 0] = point.x;
				vertices[vertexIndex + 1] = point.y;
				vertices[vertexIndex + 2] = mVertexZ;
				vertices[vertexIndex + 4] = texCoord.x;
				vertices[vertexIndex + 5] = texCoord.y;
			}
		}

		// the edge point is the 2nd vertex
		mapToSprite(point, edgePoint);
		mapToTexture(texCoord, edgePoint);
		vertices[6] = point.x;
		vertices[7] = point.y;
		vertices[8] = mVertexZ;
		vertices[10] = texCoord.x;
		vertices[11] = texCoord.y;

		// the start point is the last vertex; each vertex has 6 floats
		mapToSprite(point, startPoint);
		mapToTexture(texCoord, startPoint);
		// With edgeCount 4 there are 7 vertices, so the start point begins at float 36.
		int vertexIndex = (vertexCount - 1) * 6;
		vertices[vertexIndex + 0] = point.x;
		vertices[vertexIndex + 1] = point.y;
		vertices[vertexIndex + 2] = mVertexZ;
		vertices[vertexIndex + 4] = texCoord.x;
		vertices[vertexIndex + 5] = texCoord.y;

		mesh.setVertices(vertices);
	}

	@Override
	public void dispose()
	{
		// Clearing vertices makes onRender skip drawing once the mesh is gone.
		super.dispose();
		vertexCount = 0;
		vertices= null;
		if (mesh != null)
		{
			mesh.dispose();
			mesh = null;
		}
	}

	/**
	 * Builds the progress rect in the unit square with halfBarSize as its minimum corner and
	 * invHalfBarSize as its maximum: each axis has length (1 - offset) + offset * fraction,
	 * centered on center. Example: center (0, 0.5), offset (1, 0), percentage 40 gives
	 * progressCenter (0.2, 0.5), so after the clamp below the rect spans x 0..0.4 and y 0..1.
	 */
	protected void buildBarMesh()
	{
		float percentage = this.percentage / 100.0f;

		// compute offset of center of bar
		Vector2 progressCenter = new Vector2();
		progressCenter.set((1 - offset.x) * 1.0f + offset.x * percentage, (1 - offset.y) * 1.0f + offset.y * percentage).scl(0.5f);
		Vector2 halfBarSize = new Vector2().set(center).sub(progressCenter);
		Vector2 invHalfBarSize = new Vector2().set(center).add(progressCenter);

		// Each clamp slides the rect back inside 0..1 while keeping its length, so a bar centered
		// on an edge grows inward from that edge.
		if (halfBarSize.x < 0.0f)
		{
			invHalfBarSize.x += -halfBarSize.x;
			halfBarSize.x = 0;
		}
		if (invHalfBarSize.x > 1.0f)
		{
			halfBarSize.x -= invHalfBarSize.x - 1.0f;
			invHalfBarSize.x = 1.0f;
		}
		if (halfBarSize.y < 0.0f)
		{
			invHalfBarSize.y += -halfBarSize.y;
			halfBarSize.y = 0;
		}
		if (invHalfBarSize.y > 1.0f)
		{
			halfBarSize.y -= invHalfBarSize.y - 1.0f;
			invHalfBarSize.y = 1.0f;
		}
		float[] vertices = this.vertices;

		Vector2 vertXY = new Vector2();
		Vector2 vertexVec= new Vector2();
		Vector2 texVec = new Vector2();
		// This branch writes its four vertices into whatever array is already built and allocates
		// one only when none exists.
		if (!reverse)
		{
			int vertexCount = 4;
			if (this.vertices == null)
			{
				this.vertexCount = vertexCount;
				this.vertices= new float[this.vertexCount * 6];
				vertices = this.vertices;
			}

			// progress rect as a single strip
			mapToSprite(vertexVec, vertXY.set(halfBarSize.x, invHalfBarSize.y));
			mapToTexture(texVec, vertXY);
			vertices[0] = vertexVec.x;
			vertices[1] = vertexVec.y;
			vertices[2] = mVertexZ;
			vertices[4] = texVec.x;
			vertices[5] = texVec.y;

			mapToSprite(vertexVec, vertXY.set(halfBarSize));
			mapToTexture(texVec, vertXY);
			vertices[6] = vertexVec.x;
			vertices[7] = vertexVec.y;
			vertices[8] = mVertexZ;
			vertices[10] = texVec.x;
			vertices[11] = texVec.y;

			mapToSprite(vertexVec, vertXY.set(invHalfBarSize));
			mapToTexture(texVec, vertXY);
			vertices[12] = vertexVec.x;
			vertices[13] = vertexVec.y;
			vertices[14] = mVertexZ;
			vertices[16] = texVec.x;
			vertices[17] = texVec.y;

			mapToSprite(vertexVec, vertXY.set(invHalfBarSize.x, halfBarSize.y));
			mapToTexture(texVec, vertXY);
			vertices[18] = vertexVec.x;
			vertices[19] = vertexVec.y;
			vertices[20] = mVertexZ;
			vertices[22] = texVec.x;
			vertices[23] = texVec.y;
		}
		else
		{
			// two strips: from the left edge to the progress rect
			// and from the progress rect to the right edge
			if (this.vertices == null)
			{
				int vertexCount = 8;
				this.vertexCount = vertexCount;
				this.vertices= new float[this.vertexCount * 6];
				vertices = this.vertices;

				// left edge
				mapToSprite(vertexVec, vertXY.set(0, 1));
				mapToTexture(texVec, vertXY);
				vertices[0] = vertexVec.x;
				vertices[1] = vertexVec.y;
				vertices[2] = mVertexZ;
				vertices[4] = texVec.x;
				vertices[5] = texVec.y;

				mapToSprite(vertexVec, vertXY.set(0, 0));
				mapToTexture(texVec, vertXY);
				vertices[6] = vertexVec.x;
				vertices[7] = vertexVec.y;
				vertices[8] = mVertexZ;
				vertices[10] = texVec.x;
				vertices[11] = texVec.y;

				// right edge
				mapToSprite(vertexVec, vertXY.set(1, 1));
				mapToTexture(texVec, vertXY);
				vertices[36] = vertexVec.x;
				vertices[37] = vertexVec.y;
				vertices[38] = mVertexZ;
				vertices[40] = texVec.x;
				vertices[41] = texVec.y;

				mapToSprite(vertexVec, vertXY.set(1, 0));
				mapToTexture(texVec, vertXY);
				vertices[42] = vertexVec.x;
				vertices[43] = vertexVec.y;
				vertices[44] = mVertexZ;
				vertices[46] = texVec.x;
				vertices[47] = texVec.y;
			}

			// progress rect corners
			mapToSprite(vertexVec, vertXY.set(halfBarSize.x, invHalfBarSize.y));
			mapToTexture(texVec, vertXY);
			vertices[12] = vertexVec.x;
			vertices[13] = vertexVec.y;
			vertices[14] = mVertexZ;
			vertices[16] = texVec.x;
			vertices[17] = texVec.y;

			mapToSprite(vertexVec, vertXY.set(halfBarSize));
			mapToTexture(texVec, vertXY);
			vertices[18] = vertexVec.x;
			vertices[19] = vertexVec.y;
			vertices[20] = mVertexZ;
			vertices[22] = texVec.x;
			vertices[23] = texVec.y;

			mapToSprite(vertexVec, vertXY.set(invHalfBarSize));
			mapToTexture(texVec, vertXY);
			vertices[24] = vertexVec.x;
			vertices[25] = vertexVec.y;
			vertices[26] = mVertexZ;
			vertices[28] = texVec.x;
			vertices[29] = texVec.y;

			mapToSprite(vertexVec, vertXY.set(invHalfBarSize.x, halfBarSize.y));
			mapToTexture(texVec, vertXY);
			vertices[30] = vertexVec.x;
			vertices[31] = vertexVec.y;
			vertices[32] = mVertexZ;
			vertices[34] = texVec.x;
			vertices[35] = texVec.y;

		}

		// Runs on every build, so a newly allocated array gets its color slots filled before
		// upload.
		updateVertexColors();

		mesh.setVertices(vertices);
	}

	/**
	 * This node's color and opacity are the wrapped sprite's, which is also where
	 * updateVertexColors reads them.
	 */
	@Override
	public Color getColor()
	{
		return sprite.getColor();
	}

	@Override
	public Color getDisplayedColor()
	{
		return sprite.getDisplayedColor();
	}

	@Override
	public float getDisplayedOpacity()
	{
		return sprite.getDisplayedOpacity();
	}

	@Override
	public float getOpacity()
	{
		return sprite.getOpacity();
	}

	/**
	 * The batch is ended first so its pending draws reach the target before the mesh, and
	 * restarted at the end so the caller can keep drawing. The sprite's texture is bound to unit
	 * 0, and the sprite's blend functions are applied only when the batch has blending on.
	 */
	@Override
	public void onRender(SpriteBatch batch)
	{
		if (vertices != null)
		{
			if (sprite == null)
				return;

			if (UIStage.enabled)
				return;

			batch.end();

			// camera matrix combined with the current model view matrix
			final Matrix4 projection = UIStage.getInstance().getCamera().combined;
			final Matrix4 modelView = MatrixState.getMatrix(5888);
			tmpMatrix.set(projection).mul(modelView);

			mShaderProgram.begin();
			mShaderProgram.setUniformMatrix("u_projTrans", tmpMatrix);
			mShaderProgram.setUniformi("u_texture", 0);

			GL20 gl = Gdx.graphics.getGL20();
			if (batch.isBlendingEnabled())
			{
				gl.glEnable(GL20.GL_BLEND);
				gl.glBlendFunc(sprite.mBlendSrcFunc, sprite.mBlendDstFunc);
			}

			sprite.mTexture.bind();

			if (type == 0)
			{
				mesh.render(mShaderProgram, GL20.GL_TRIANGLE_FAN);
			}
			else if (type == 1)
			{
				if (!reverse)
				{
					mesh.render(mShaderProgram, GL20.GL_TRIANGLE_STRIP);
				}
				else
				{
					// Four vertices each: the left strip, then the right strip of the reversed
					// bar.
					mesh.render(mShaderProgram, GL20.GL_TRIANGLE_STRIP, 0, mesh.getNumVertices() / 2 , true);
					mesh.render(mShaderProgram, GL20.GL_TRIANGLE_STRIP, mesh.getNumVertices() / 2, mesh.getNumVertices() / 2 , true);
				}
			}

			if (batch.isBlendingEnabled())
			{
				gl.glDisable(GL20.GL_BLEND);
			}

			mShaderProgram.end();

			batch.begin();
		}
	}

	/**
	 * Vertex colors live in the uploaded mesh, so each color or opacity change repacks them and
	 * uploads the array again.
	 */
	@Override
	public void setColor(float r, float g, float b, float a)
	{
		sprite.setColor(r, g, b, a);
		updateVertexColors();
		if (vertices != null)
		{
			mesh.setVertices(vertices);
		}
	}

	@Override
	public void setOpacity(float opacity)
	{
		sprite.setOpacity(opacity);
		updateVertexColors();
		if (vertices != null)
		{
			mesh.setVertices(vertices);
		}
	}

	/**
	 * The color is passed on to the sprite as well, since the vertex colors are read from the
	 * sprite's displayed color.
	 */
	@Override
	protected void updateDisplayedColor(Color color)
	{
		super.updateDisplayedColor(color);
		sprite.updateDisplayedColor(color);
		updateVertexColors();
		if (vertices != null)
		{
			mesh.setVertices(vertices);
		}
	}

	@Override
	protected void updateDisplayedOpacity(float opacity)
	{
		super.updateDisplayedOpacity(opacity);
		sprite.updateDisplayedOpacity(opacity);
		updateVertexColors();
		if (vertices != null)
		{
			mesh.setVertices(vertices);
		}
	}
}
