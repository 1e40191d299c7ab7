/*
 * Wraps a particle effect loaded from an effect file and its image directory as a scene node. The
 * effect is drawn with its own batch, built on the engine's default shader, instead of the batch
 * the node receives. onRender ends the caller's batch, draws the effect with the stage camera
 * projection and the current model-view matrix, then begins the caller's batch again. dispose
 * releases both the batch and the effect.
 */
package com.milarix.uiengine.particle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.milarix.uiengine.graphics.SpriteBatch;
import com.milarix.uiengine.math.MatrixState;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.UIStage;
import com.milarix.uiengine.shaders.ShaderManager;

public class ParticleEffectNode extends Node
{
	protected ParticleEffect particleEffect;
	protected com.badlogic.gdx.graphics.g2d.SpriteBatch spriteBatch;

	public ParticleEffectNode(FileHandle particle, FileHandle assets)
	{
		particleEffect = new ParticleEffect();
		particleEffect.load(particle, assets);
		// The private batch holds up to 256 sprites per flush and uses the shader registered under
		// the default key, so effect sprites are shaded like other nodes.
		spriteBatch = new com.badlogic.gdx.graphics.g2d.SpriteBatch(256, ShaderManager.getInstance().getShader(ShaderManager.DEFAULT_SHADER_KEY));
	}

	public ParticleEffect getParticleEffect()
	{
		return particleEffect;
	}

	@Override
	public void dispose()
	{
		// Each field is nulled after disposal, so a second dispose call skips the already released
		// resources.
		if(spriteBatch != null)
		{
			spriteBatch.dispose();
			spriteBatch = null;
		}
		if(particleEffect != null)
		{
			particleEffect.dispose();
			particleEffect = null;
		}
		super.dispose();
	}

	@Override
	public void getBoundingBox(Rectangle bBox)
	{
		BoundingBox box = particleEffect.getBoundingBox();
		// Converts the effect's min corner and extents into the x, y, width, height form of the
		// rectangle.
		bBox.set(box.min.x, box.min.y, box.getWidth(), box.getHeight());
	}

	@Override
	public void onRender(SpriteBatch batch)
	{
		// The caller's batch is ended so its pending sprites are flushed before the private batch
		// draws, and begun again at the end so the caller gets it back in the begun state.
		batch.end();

		Matrix4 projectionMatrix = UIStage.getInstance().getCamera().combined;
		// 5888 is GL_MODELVIEW
		Matrix4 transformMatrix = MatrixState.getMatrix(5888);

		spriteBatch.setProjectionMatrix(projectionMatrix);
		spriteBatch.setTransformMatrix(transformMatrix);

		spriteBatch.begin();
		// Drawing with the frame delta also advances the effect's simulation, so the effect moves
		// only on frames that render this node.
		particleEffect.draw(spriteBatch, Gdx.graphics.getDeltaTime());
		spriteBatch.end();

		// Asks the stage for another frame while any particle is still alive, so the effect keeps
		// advancing until it completes.
		if(particleEffect.isComplete() == false)
		{
			UIStage.getInstance().requestRender();
		}
		batch.begin();
	}
}
