/*
 * Draws each live emitter particle as a textured square. initParticles sizes a flat vertex array.
 * setTexture and setTexRect fill its texture coordinates for every slot. onParticleMoved rewrites
 * the position and color of the slot at particleIndex as particles move. onRender pauses the
 * caller's batch and draws the leading particleCount slots with a private batch.
 */
package com.milarix.uiengine.particle;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.NumberUtils;
import com.milarix.uiengine.base.ValueHolder;
import com.milarix.uiengine.graphics.SpriteBatch;
import com.milarix.uiengine.math.MatrixState;
import com.milarix.uiengine.nodes.UIStage;

/**
 * 用三角四边形渲染的粒子组件。
 */
public class QuadParticleSystem extends ParticleEmitter
{
	/**
	 * Each corner holds six floats (x, y, z, color, u, v) and each particle has four corners, so
	 * slot i starts at i * 24.
	 */
	protected float[] vertices;
	protected SpriteBatch mesh;

	public QuadParticleSystem()
	{
	}

	public QuadParticleSystem(int maxParticles)
	{
		super(maxParticles);
	}

	public QuadParticleSystem(FileHandle plistFile)
	{
		super(plistFile);
	}

	public void setTexCoords(float u1, float v1, float u2, float v2)
	{
		// Writes all maxParticles slots, so initParticles must have run first; v1 goes to the top
		// corners and v2 to the bottom ones.
		for (int i = 0; i < maxParticles; i++)
		{
			// bottom left
			vertices[i * 24 + 4] = u1;
			vertices[i * 24 + 5] = v2;
			// bottom right
			vertices[i * 24 + 10] = u2;
			vertices[i * 24 + 11] = v2;
			// top right
			vertices[i * 24 + 16] = u2;
			vertices[i * 24 + 17] = v1;
			// top left
			vertices[i * 24 + 22] = u1;
			vertices[i * 24 + 23] = v1;
		}
	}

	public void setTexRect(int x, int y, int w, int h)
	{
		// Converts pixels to 0..1, e.g. on a 256-wide texture x = 64, w = 64 gives u1 = 0.25 and
		// u2 = 0.5.
		float tx = 1.0f / texture.getWidth();
		float ty = 1.0f / texture.getHeight();

		setTexCoords(tx * x, ty * y, tx * (x + w), ty * (y + h));
	}

	@Override
	public void setTexture(Texture texture)
	{
		super.setTexture(texture);

		// Resets any earlier sub-rectangle to the whole texture.
		setTexRect(0, 0, texture.getWidth(), texture.getHeight());
	}

	@Override
	protected void onParticleMoved(Particle particle, float x, float y)
	{
		float[] vertices = this.vertices;

		float size_2 = particle.size / 2;
		int index = particleIndex * 24;

		float color;

		float r = particle.color.r;
		float g = particle.color.g;
		float b = particle.color.b;
		float a = particle.color.a;

		if (premultipliedAlpha)
		{
			r *= a;
			g *= a;
			b *= a;
		}

		// Packs the bytes in ABGR order, red lowest, into one float so a color fills one vertex
		// slot; premultiplying first turns r = 1, a = 0.5 into 127.
		color = NumberUtils.intToFloatColor(((int) (r * 255) << 0) | ((int) (g * 255) << 8) | ((int) (b * 255) << 16) | ((int) (a * 255) << 24));

		if (particle.rotation != 0)
		{
			float x1 = -size_2;
			float y1 = -size_2;

			float x2 = size_2;
			float y2 = -size_2;

			float x3 = size_2;
			float y3 = size_2;

			float x4 = -size_2;
			float y4 = size_2;

			// degrees to radians
			float angle = -particle.rotation * 0.017453292f;

			// Rotating by 90 gives cos 0 and sin -1, so the corner (-s, -s) lands at (x - s, y +
			// s).
			float cosVal = (float) Math.cos(angle);
			float sinVal = (float) Math.sin(angle);

			// bottom left
			vertices[index + 0] = x1 * cosVal - y1 * sinVal + x;
			vertices[index + 1] = x1 * sinVal + y1 * cosVal + y;
			vertices[index + 2] = mVertexZ;
			vertices[index + 3] = color;

			// bottom right
			vertices[index + 6] = x2 * cosVal - y2 * sinVal + x;
			vertices[index + 7] = x2 * sinVal + y2 * cosVal + y;
			vertices[index + 8] = mVertexZ;
			vertices[index + 9] = color;

			// top right
			vertices[index + 12] = x3 * cosVal - y3 * sinVal + x;
			vertices[index + 13] = x3 * sinVal + y3 * cosVal + y;
			vertices[index + 14] = mVertexZ;
			vertices[index + 15] = color;

			// top left
			vertices[index + 18] = x4 * cosVal - y4 * sinVal + x;
			vertices[index + 19] = x4 * sinVal + y4 * cosVal + y;
			vertices[index + 20] = mVertexZ;
			vertices[index + 21] = color;
		}
		else
		{
			vertices[index + 0] = x - size_2;
			vertices[index + 1] = y - size_2;
			vertices[index + 2] = mVertexZ;
			vertices[index + 3] = color;

			// bottom right
			vertices[index + 6] = x + size_2;
			vertices[index + 7] = y - size_2;
			vertices[index + 8] = mVertexZ;
			vertices[index + 9] = color;

			// top right
			vertices[index + 12] = x + size_2;
			vertices[index + 13] = y + size_2;
			vertices[index + 14] = mVertexZ;
			vertices[index + 15] = color;

			// top left
			vertices[index + 18] = x - size_2;
			vertices[index + 19] = y + size_2;
			vertices[index + 20] = mVertexZ;
			vertices[index + 21] = color;
		}
	}

	@Override
	protected boolean initParticles(int numberOfParticles)
	{
		boolean ret = true;

		if (super.initParticles(numberOfParticles))
		{
			// Allocated only when the superclass accepts the count.
			vertices = new float[numberOfParticles * 24];

			mesh = new SpriteBatch(numberOfParticles, 1, null);
		}
		else
		{
			ret = false;
		}

		return ret;
	}

	@Override
	public Object copyWithZone(ValueHolder zone)
	{
		QuadParticleSystem copy = null;

		// Without a target object, a new copy is wrapped in a zone so super.copyWithZone fills
		// that same copy.
		if (zone != null && zone.value != null)
		{
			copy = (QuadParticleSystem) zone.value;
		}
		else
		{
			copy = new QuadParticleSystem(maxParticles);

			zone = new ValueHolder(copy);
		}

		super.copyWithZone(zone);

		System.arraycopy(vertices, 0, copy.vertices, 0, vertices.length);

		return copy;
	}

	@Override
	public void dispose()
	{
		vertices = null;

		if (mesh != null)
		{
			mesh.dispose();
			mesh = null;
		}

		super.dispose();
	}

	@Override
	public void onEnter()
	{
		super.onEnter();

		startEmitting();
	}

	@Override
	public void onRender(SpriteBatch batch)
	{
		// With no texture nothing is drawn and the caller's batch keeps running.
		if (texture != null)
		{
			// the particles are drawn with their own mesh batch
			batch.end();

			// Particles follow the camera and the model-view matrix in effect at render time.
			Matrix4 projection = UIStage.getInstance().getCamera().combined;
			// 5888: model-view matrix mode
			Matrix4 modelview = MatrixState.getMatrix(5888);

			mesh.setProjectionMatrix(projection);
			mesh.setTransformMatrix(modelview);

			mesh.begin();

			mesh.setBlendFunction(blendFuncSource, blendFuncDestination);
			// Only particleCount * 24 floats are sent, which covers the leading live slots.
			mesh.draw(texture, vertices, 0, particleCount * 24);
			mesh.end();

			// Restarts the caller's batch so the rest of the scene keeps drawing.
			batch.begin();
		}
	}
}
