package com.milarix.uiengine.particle;

import com.badlogic.gdx.math.Vector2;

/**
 * Mutable per-particle state; the vector and colour fields are final, so update them in place
 * instead of reassigning them.
 */
public class Particle
{
	public final Vector2 position = new Vector2();
	public final Vector2 velocity = new Vector2();
	public final com.badlogic.gdx.graphics.b color = new com.badlogic.gdx.graphics.b();
	public final com.badlogic.gdx.graphics.b colorDelta = new com.badlogic.gdx.graphics.b();
	public float startSize;
	public float endSize;
	public float size;
	public float sizeSpeed;
	public float startRotation;
	public float endRotation;
	public float rotation;
	public float rotationSpeed;
	public final Vector2 acceleration = new Vector2();
	public float life;
	public float age;
	public float lifeSpan;
}
