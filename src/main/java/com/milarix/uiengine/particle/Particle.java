package com.milarix.uiengine.particle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

/**
 * Mutable per-particle state; the vector and colour fields are final, so update them in place
 * instead of reassigning them.
 */
public class Particle
{
	public final Vector2 position = new Vector2();
	public final Vector2 velocity = new Vector2();
	public final Color color = new Color();
	public final Color deltaColor = new Color();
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
	/** Where the emitter was when the particle was born. */
	public final Vector2 startPosition = new Vector2();
	public float deltaSize;
	public float deltaRotation;
	// gravity mode: accelerations along and across the line from the emitter
	public float radialAccel;
	public float tangentialAccel;
	// radius mode: the particle circles the emitter
	public float angle;
	public float degreesPerSecond;
	public float radius;
	public float deltaRadius;
}
