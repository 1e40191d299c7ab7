/*
 * Simulates a 2D particle system as a scene node, set up either in code or from a plist XML file
 * whose key and value dictionary fills the emitter settings and loads the texture. initParticles
 * allocates a fixed pool of Particle objects and schedules the node as its own timer callback, so
 * every onTick runs updateParticles, which emits new particles at emissionRate, advances live ones
 * in gravity or radius mode, and swaps dead ones past the live range. initParticle draws each
 * per-particle value as a base plus variance times a random factor in [-1, 1], and precomputes
 * per-second deltas so the update only adds delta times elapsed time. Subclasses see results
 * through onParticleMoved and initChildren.
 */
package com.milarix.uiengine.particle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.StreamUtils;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;
import com.milarix.uiengine.base.RefCounted;
import com.milarix.uiengine.base.ValueHolder;
import com.milarix.uiengine.graphics.ImageTextureData;
import com.milarix.uiengine.graphics.UIImage;
import com.milarix.uiengine.graphics.UITexture;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.scheduler.TimerCallback;
import com.milarix.uiengine.utils.EngineException;
import com.milarix.uiengine.utils.UIConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;

public class ParticleEmitter extends Node implements TimerCallback {
	// dont create and dispose, share with another vector
	private static final Vector2 scratchDelta = new Vector2();
	private static final Vector2 scratchRadial = new Vector2();
	private static final Vector2 scratchTangent = new Vector2();

	// OPT: preallocate for updateParticles
	private static final Vector2 scratchPosition = new Vector2();

	/**
	 * Emission direction in degrees. initParticle converts it to radians and uses it as the start
	 * angle in radius mode or the velocity direction in gravity mode.
	 */
	protected float angle;
	protected float angleVariance;
	/** 0: gravity mode, 1: radius mode. */
	protected int emitterType;
	/** sets the particle size */
	protected float startParticleSize;
	protected float startParticleSizeVariance;
	/** sets the end size of the particles */
	protected float finishParticleSize;
	protected float finishParticleSizeVariance;
	/** sets the initial rotation of each particle */
	protected float rotationStart;
	protected float rotationStartVariance;
	/** sets the ending rotation of each particle */
	protected float rotationEnd;
	protected float rotationEndVariance;
	/** How many particles are emitted per second. */
	protected float emissionRate;
	/** sets the total particles */
	protected int maxParticles;
	protected Texture texture;
	/** Whether or not the alpha value of the sprite will be premultiplied. */
	protected boolean premultipliedAlpha;
	/** -1 when the y coordinate is flipped. */
	protected int yCoordFlipped;
	/**
	 * What particles should be added relative to: 0 to the world, 1 to the emitter position, otherwise to the emitter itself.
	 */
	protected int positionType;
	/** Emitter scale. */
	protected float scale;
	/** Particle speed when emitter is in gravity mode. */
	protected float speed;
	/** Particle speed variance when emitter is in gravity mode. */
	protected float speedVariance;
	/** Particle tangential acceleration. */
	protected float tangentialAcceleration;
	/** Particle tangential acceleration variance. */
	protected float tangentialAccelVariance;
	/** Particle radial acceleration. */
	protected float radialAcceleration;
	/** Particle radial acceleration variance. */
	protected float radialAccelVariance;
	/** Whether or not particle rotation follows its direction. */
	protected boolean rotationIsDir;
	/** Starting radius of the particles when emitter is in radius mode. */
	protected float maxRadius;
	/** Starting radius variance of the particles when emitter is in radius mode. */
	protected float maxRadiusVariance;
	/** Ending radius of the particles when emitter is in radius mode. */
	protected float minRadius;
	/** Ending radius variance of the particles when emitter is in radius mode. */
	protected float minRadiusVariance;
	/**
	 * Number of degrees to rotate a particle around the source position per second when emitter is in radius mode.
	 */
	protected float rotatePerSecond;
	/**
	 * Variance in degrees for rotatePerSecond when emitter is in radius mode.
	 */
	protected float rotatePerSecondVariance;
	/** Whether or not the particle system removed when the particle is finished. */
	protected boolean autoRemoveOnFinish;
	/** File name of particle plist file. */
	protected String filePath;
	/** Config name in the plist file. */
	protected String configName;
	/** Time elapsed since the start of the system (in seconds). */
	protected float elapsedTime;

	/** Particles. */
	protected Particle[] particles;
	/**
	 * Seconds banked toward the next emission. updateParticles spends it in steps of 1 /
	 * emissionRate, and stopEmitting resets it to zero.
	 */
	protected float emitCounter;
	/**
	 * A field rather than a local loop cursor: updateParticles and startEmitting both walk the
	 * pool with it, and copyWithZone copies it.
	 */
	protected int particleIndex;
	/**
	 * Pool size recorded by initParticles. The number of live particles is bounded by maxParticles
	 * instead.
	 */
	protected int particleCapacity;
	/**
	 * While false, updateParticles spawns nothing and does not advance elapsedTime, but it still
	 * ages and moves existing particles.
	 */
	protected boolean active;

	/**
	 * Live particles occupy particles[0, particleCount). Entries past it are dead Particle objects
	 * kept for reuse by addParticle.
	 */
	protected int particleCount;
	/** How many seconds the emitter will run. -1 means forever. */
	protected float duration;

	protected final Vector2 sourcePosition = new Vector2();
	protected final Vector2 sourcePositionVariance = new Vector2();
	protected float particleLifespan;
	protected float particleLifespanVariance;
	protected final Color startColor = new Color();
	protected final Color startColorVariance = new Color();
	protected final Color finishColor = new Color();
	protected final Color finishColorVariance = new Color();
	/** Blend function factors. */
	protected int blendFuncSource = GL20.GL_ONE, blendFuncDestination = GL20.GL_ONE_MINUS_SRC_ALPHA;
	/**
	 * Whether or not the opacity will be modify color, otherwise alpha. Default is true.
	 */
	protected boolean opacityModifyRGB = true;
	/** Gravity of the emitter. */
	protected final Vector2 gravity = new Vector2();

	public ParticleEmitter() {
		super();
		initParticles(150);
	}

	public ParticleEmitter(int particleAmount) {
		super();
		initParticles(particleAmount);
	}

	public ParticleEmitter(FileHandle file) {
		super();
		initWithFile(file);
	}

	/**
	 * Maps a plist value element to a Java object by its tag: real gives Float, integer gives
	 * Integer, boolean gives Boolean, and string gives String. Any other tag, such as a nested
	 * dict or array, throws EngineException, and malformed numeric text throws
	 * NumberFormatException.
	 */
	private final Object parseValue(Element element) {
		Object result = null;
		String entryType = element.getName();
		if (entryType.equals("real")) {
			result = Float.parseFloat(element.getText());
		} else if (entryType.equals("integer")) {
			result = Integer.parseInt(element.getText());
		} else if (entryType.equals("boolean")) {
			result = Boolean.parseBoolean(element.getText());
		} else if (entryType.equals("string")) {
			result = element.getText();
		} else {
			throw new EngineException("Out of the question");
		}

		return result;
	}

	/**
	 * Hook run at the end of every update that does not return early. It is empty here.
	 */
	protected void initChildren() {

	}

	protected void updateParticles(float deltaTime) {
		// Without a texture nothing is emitted or advanced, so an emitter made with the pool-only
		// constructors stays idle until setTexture is called.
		if (texture == null) {
			return;
		}
		if (active && emissionRate > 0) {
			// Seconds between emissions. With emissionRate 50 the rate is 0.02; a 0.05 s frame
			// emits while the counter is above it (0.05, then 0.03), so 2 particles are added and
			// 0.01 is carried over.
			float rate = 1.0f / emissionRate;
			// Time banks only while the pool has room, so a full emitter does not save up a burst
			// to release when particles die.
			if (particleCount < maxParticles) {
				emitCounter += deltaTime;
			}
			while (particleCount < maxParticles && emitCounter > rate) {
				addParticle();
				emitCounter -= rate;
			}
			elapsedTime += deltaTime;
			// A duration of -1 runs forever. Otherwise emission stops once elapsed time passes the
			// duration, while live particles play out.
			if (duration != -1 && duration < elapsedTime) {
				stopEmitting();
			}
		}

		// The reference point for positionType 0 is the node origin converted to world space, and
		// for positionType 1 it is the node position. updateParticles subtracts it from each
		// particle below.
		particleIndex = 0;

		if (positionType == 0) {
			// absolute position
			scratchPosition.set(0, 0);
			convertToWorldSpace(scratchPosition);
		} else if (positionType == 1) {
			// relative position
			getPosition(scratchPosition);
		}
		// Hidden emitters skip the aging loop, so their particles neither age nor die while
		// invisible.
		if (isVisible()) {
			// A non-empty configName marks a file whose y axis the gravity branch treats
			// differently; the same test selects value types in initWithDictionary.
			boolean flipY = configName != null && configName.length() > 0;
			while (particleIndex < particleCount) {
				final Particle particle = particles[particleIndex];

				particle.life -= deltaTime;

				if (particle.life > 0) {
					// Radius mode: angle is in radians per second (converted in initParticle), and
					// the radius moves linearly toward its end value.
					if (emitterType == 1) {
						particle.angle += particle.degreesPerSecond * deltaTime;
						particle.radius += particle.deltaRadius * deltaTime;
						// Places the particle on a circle around the origin. The negated cosine
						// and sine put angle 0 on the negative x axis.
						particle.position.set((float) (-Math.cos(particle.angle) * particle.radius),
								(float) (-Math.sin(particle.angle) * particle.radius));
						if (yCoordFlipped == -1) {
							particle.position.y = -particle.position.y;
						}
					} else if (emitterType == 0) {
						// compute resultant force
						Vector2 tmp = scratchDelta;
						Vector2 radial = scratchRadial;
						Vector2 tangential = scratchTangent;
						// A particle at the origin has no radial direction, and normalizing a zero
						// vector would produce no usable unit vector, so both radial and
						// tangential acceleration are zero there.
						if (particle.position.x == 0 && particle.position.y == 0) {
							radial.set(0, 0);
						} else {
							radial.set(particle.position).nor();
						}
						tangential.set(radial);
						radial.scl(particle.radialAccel);
						// Rotates the unit radial vector 90 degrees counter-clockwise, (x, y)
						// becomes (-y, x), to get the tangential direction before scaling.
						float x = tangential.x;
						tangential.x = -tangential.y;
						tangential.y = x;
						tangential.scl(particle.tangentialAccel);
						// Radial and tangential acceleration plus gravity, times the frame time,
						// is the velocity change for this step.
						tmp.set(radial).add(tangential).add(gravity).scl(deltaTime);
						particle.velocity.add(tmp);
						// For config-name files the displacement sign depends on yCoordFlipped: -1
						// moves along the velocity, and any other value moves against it.
						if (flipY) {
							if (yCoordFlipped == -1)
								tmp.set(particle.velocity).scl(deltaTime);
							else
								tmp.set(particle.velocity).scl(-deltaTime);
						} else
							tmp.set(particle.velocity).scl(deltaTime);
						particle.position.add(tmp);
					}

					// deltaColor holds per-second color change from initParticle, so the color
					// reaches its finish value roughly when life reaches zero.
					particle.color.add(particle.deltaColor.r * deltaTime,
							particle.deltaColor.g * deltaTime, particle.deltaColor.b * deltaTime,
							particle.deltaColor.a * deltaTime);

					particle.size += particle.deltaSize * deltaTime;
					// Size never goes below zero even if the particle outlives its computed shrink
					// time.
					particle.size = Math.max(0, particle.size);
					particle.rotation += particle.deltaRotation * deltaTime;

					float newX;
					float newY;
					// For world or relative positioning the reported point is the spawn reference
					// plus the offset from the current reference, so moving the emitter shifts the
					// result by the difference between its spawn and current positions.
					if (positionType == 0
							|| positionType == 1) {
						float diffX = particle.position.x - scratchPosition.x;
						float diffY = particle.position.y - scratchPosition.y;

						newX = particle.startPosition.x + diffX;
						newY = particle.startPosition.y + diffY;
					} else {
						newX = particle.position.x;
						newY = particle.position.y;
					}
					// Subclasses receive the computed coordinates here. The base class draws
					// nothing itself.
					onParticleMoved(particle, newX, newY);
					particleIndex++;
				} else {
					// A dead particle swaps places with the last live one, keeping live particles
					// contiguous and both objects in the pool.
					if (particleIndex != particleCount - 1) {
						Particle deadParticle = particles[particleIndex];
						particles[particleIndex] = particles[particleCount - 1];
						particles[particleCount - 1] = deadParticle;
					}
					// particleIndex is not advanced, so the particle swapped into this slot is
					// processed in the same pass.
					particleCount--;
					// When the last particle dies with auto-remove on, the node unschedules itself
					// and leaves its parent. The early return skips initChildren.
					if (particleCount == 0 && autoRemoveOnFinish) {
						unschedule(this);
						removeFromParent();
						return;
					}
				}
			}
		}
		initChildren();
	}

	public final void setSourcePosition(float x, float y) {
		sourcePosition.set(x, y);
	}

	/**
	 * Texture of the particles, the parameter can be null.
	 */
	public void setTexture(Texture texture) {
		// The new texture is acquired before the old one is released, so setting the same
		// RefCounted texture again never drops its count to zero in between.
		if (texture != null && texture instanceof RefCounted) {
			((RefCounted) texture).acquire();
		}
		if (this.texture != null && this.texture instanceof RefCounted) {
			((RefCounted) this.texture).release();
		}

		this.texture = texture;
		// The blend choice depends on the texture being non-null, so it is re-evaluated on every
		// texture change.
		updateBlendFunc();
	}

	public void initParticle(final Particle particle) {
		// Lifetime is the base plus up to plus or minus the variance, clamped at zero.
		particle.life = particleLifespan
				+ particleLifespanVariance * MathUtils.random(-1f, 1f);
		particle.life = Math.max(0, particle.life);

		// Reciprocal lifetime turns total changes into per-second rates. A lifetime clamped to 0
		// makes this positive infinity in float arithmetic, and such a particle is removed on the
		// next update because its life is not above 0.
		float timeToLive = 1.0f / particle.life;

		particle.position.x = sourcePosition.x
				+ sourcePositionVariance.x * (MathUtils.random(-1f, 1f));
		particle.position.y = sourcePosition.y
				+ sourcePositionVariance.y * (MathUtils.random(-1f, 1f));

		// Start and finish colors are clamped to [0, 1] per channel before the difference is
		// taken.
		particle.color
				.set(startColor.r + startColorVariance.r
						* MathUtils.random(-1f, 1f), startColor.g
						+ startColorVariance.g * MathUtils.random(-1f, 1f),
						startColor.b + startColorVariance.b
								* MathUtils.random(-1f, 1f), startColor.a
								+ startColorVariance.a
								* MathUtils.random(-1f, 1f)).clamp();
		particle.deltaColor
				.set(finishColor.r + finishColorVariance.r
						* MathUtils.random(-1f, 1f), finishColor.g
						+ finishColorVariance.g * MathUtils.random(-1f, 1f),
						finishColor.b + finishColorVariance.b
								* MathUtils.random(-1f, 1f), finishColor.a
								+ finishColorVariance.a
								* MathUtils.random(-1f, 1f)).clamp();
		// deltaColor becomes (finish - start) per second. For example, alpha from 1 to 0 over a 2
		// s life gives -0.5 per second.
		particle.deltaColor.r -= particle.color.r;
		particle.deltaColor.g -= particle.color.g;
		particle.deltaColor.b -= particle.color.b;
		particle.deltaColor.a -= particle.color.a;
		particle.deltaColor.r *= timeToLive;
		particle.deltaColor.g *= timeToLive;
		particle.deltaColor.b *= timeToLive;
		particle.deltaColor.a *= timeToLive;

		float startSize = startParticleSize + startParticleSizeVariance
				* MathUtils.random(-1f, 1f);
		particle.size = Math.max(0f, startSize);
		// A finish size of -1 keeps the particle at its start size.
		if (finishParticleSize == -1) {
			particle.deltaSize = 0;
		} else {
			float finishSize = finishParticleSize + finishParticleSizeVariance
					* MathUtils.random(-1f, 1f);
			finishSize = Math.max(0, finishSize);
			particle.deltaSize = (finishSize - particle.size) * timeToLive;
		}

		float rotation = rotationStart + rotationStartVariance
				* MathUtils.random(-1f, 1f);
		float rRotation = rotationEnd
				+ rotationEndVariance
				* MathUtils.random(-1f, 1f);
		particle.rotation = rotation;
		// Rotation per second that moves from the start rotation to the end rotation over the
		// particle's life.
		particle.deltaRotation = (rRotation - rotation) * timeToLive;

		// Records where the emitter reference was at spawn time; updateParticles adds the later
		// offset to this point.
		if (positionType == 0) {
			// absolute position
			convertToWorldSpace(particle.startPosition.set(0, 0));
		} else if (positionType == 1) {
			getPosition(particle.startPosition);
		}

		// Random emission angle in degrees within plus or minus angleVariance, then converted to
		// radians for the trig calls.
		float a = angle + angleVariance * MathUtils.random(-1f, 1f);
		a *= MathUtils.degreesToRadians;

		if (emitterType == 1) {

			float startRadius = maxRadius + maxRadiusVariance
					* MathUtils.random(-1f, 1f);

			particle.radius = startRadius;
			// A minRadius of -1 keeps the radius constant.
			if (minRadius == -1)
				particle.deltaRadius = 0;
			else {
				float endRadius = minRadius + minRadiusVariance
						* MathUtils.random(-1f, 1f);
				particle.deltaRadius = (endRadius - startRadius) * timeToLive;
			}

			particle.angle = a;

			particle.degreesPerSecond = rotatePerSecond + rotatePerSecondVariance
					* MathUtils.random(-1f, 1f);
			// The rotation rate is converted to radians per second to match the angle used in
			// updateParticles.
			particle.degreesPerSecond *= MathUtils.degreesToRadians;
		} else if (emitterType == 0) {
			float s = speed + speedVariance * MathUtils.random(-1f, 1f);
			// Velocity is a unit vector along the emission angle scaled by the sampled speed. For
			// example, angle 90 and speed 100 give (0, 100).
			particle.velocity.x = (float) Math.cos(a);
			particle.velocity.y = (float) Math.sin(a);
			particle.velocity.scl(s);

			particle.radialAccel = radialAcceleration + radialAccelVariance
					* MathUtils.random(-1f, 1f);
			particle.tangentialAccel = tangentialAcceleration + tangentialAccelVariance
					* MathUtils.random(-1f, 1f);
			if (rotationIsDir) {
				// With rotationIsDir the sprite faces its initial direction of travel, using the
				// negated velocity angle in degrees.
				particle.rotation = -particle.velocity.angle();
			}
		}
	}

	protected void onParticleMoved(Particle particle, float newX, float newY) {

	}

	@Override
	public void onTick(Object userData, float dt) {
		// The step uses the frame delta from the graphics module, not the dt passed by the
		// scheduler.
		updateParticles(Gdx.graphics.getDeltaTime());
	}

	/**
	 * Allocates a new pool of particleAmount Particle objects, marks the emitter active and
	 * schedules it. initWithDictionary calls it again, replacing any earlier pool.
	 */
	protected boolean initParticles(int particleAmount) {
		// allocating data space
		scale = 1.0f;
		maxParticles = particleAmount;
		particles = new Particle[particleAmount];
		for (int i = 0; i < particleAmount; i++) {
			particles[i] = new Particle();
		}

		particleCapacity = particleAmount;

		// default, active
		active = true;

		// Scheduling makes onTick drive updateParticles every tick from then on.
		this.schedule(this);

		return true;
	}

	protected boolean initWithFile(FileHandle file) {
		filePath = file.path();
		// The file path is kept so initWithDictionary can find a texture next to the plist.
		return initWithStream(file.read());
	}

	protected boolean initWithStream(InputStream stream) {
		InputStreamReader is = null;
		try {
			is = new InputStreamReader(stream, "ISO-8859-1");
			return initWithReader(is);
		} catch (IOException ex) {
		} finally {

			StreamUtils.closeQuietly(is);
		}
		return false;
	}

	protected boolean initWithReader(Reader is) {
		// Reads the whole plist into memory. off counts the filled characters.
		char[] buffer = new char[10240];
		int off = 0;
		try {
			while (true) {
				int count = is.read(buffer, off, buffer.length - off);
				if (count == -1) {
					break;
				} else if (count == 0) {
					char[] newBuffer = new char[buffer.length * 2];
					System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
					buffer = newBuffer;
				} else {
					off += count;
				}
			}
			// Only the filled part of the buffer is parsed.
			return parsePlist(buffer, 0, off);
		} catch (IOException ex) {
		}
		return false;
	}

	protected boolean initWithDictionary(HashMap<String, Object> dictionary) {
		// Must run first: it builds the pool and sets maxParticles, which the emission rate below
		// is derived from. Required keys are unboxed directly, so a missing one throws
		// NullPointerException and a value of the wrong type throws ClassCastException.
		if (!initParticles(((Float) dictionary.get("maxParticles")).intValue())) {
			return false;
		}
		configName = (String) dictionary.get("configName");
		boolean flipY = configName != null && configName.length() > 0;
		angle = (Float) dictionary.get("angle");
		angleVariance = (Float) dictionary.get("angleVariance");
		duration = (Float) dictionary.get("duration");

		// With a config name the blend factors are stored as reals and truncated to int; otherwise
		// they must be integers.
		if (flipY) {
			blendFuncSource = ((Float) dictionary.get("blendFuncSource"))
					.intValue();
			blendFuncDestination = ((Float) dictionary
					.get("blendFuncDestination")).intValue();
		} else {
			blendFuncSource = (Integer) dictionary.get("blendFuncSource");
			blendFuncDestination = (Integer) dictionary
					.get("blendFuncDestination");
		}

		float r = (Float) dictionary.get("startColorRed");
		float g = (Float) dictionary.get("startColorGreen");
		float b = (Float) dictionary.get("startColorBlue");
		float a = (Float) dictionary.get("startColorAlpha");
		startColor.set(r, g, b, a);

		r = (Float) dictionary.get("startColorVarianceRed");
		g = (Float) dictionary.get("startColorVarianceGreen");
		b = (Float) dictionary.get("startColorVarianceBlue");
		a = (Float) dictionary.get("startColorVarianceAlpha");

		startColorVariance.set(r, g, b, a);

		r = (Float) dictionary.get("finishColorRed");
		g = (Float) dictionary.get("finishColorGreen");
		b = (Float) dictionary.get("finishColorBlue");
		a = (Float) dictionary.get("finishColorAlpha");
		finishColor.set(r, g, b, a);

		r = (Float) dictionary.get("finishColorVarianceRed");
		g = (Float) dictionary.get("finishColorVarianceGreen");
		b = (Float) dictionary.get("finishColorVarianceBlue");
		a = (Float) dictionary.get("finishColorVarianceAlpha");
		finishColorVariance.set(r, g, b, a);

		startParticleSize = (Float) dictionary.get("startParticleSize");
		startParticleSizeVariance = (Float) dictionary.get("startParticleSizeVariance");
		finishParticleSize = (Float) dictionary.get("finishParticleSize");
		finishParticleSizeVariance = (Float) dictionary.get("finishParticleSizeVariance");

		// The file's source position becomes the node position; the sourcePosition field keeps its
		// previous value.
		setPosition((Float) dictionary.get("sourcePositionx"),
				(Float) dictionary.get("sourcePositiony"));
		sourcePositionVariance.x = (Float) dictionary.get("sourcePositionVariancex");
		sourcePositionVariance.y = (Float) dictionary.get("sourcePositionVariancey");

		// Rotation keys are optional; absent ones keep their current values, which are zero on a
		// fresh emitter.
		if (dictionary.get("rotationStart") != null) {
			rotationStart = (Float) dictionary.get("rotationStart");
		}
		if (dictionary.get("rotationStartVariance") != null) {
			rotationStartVariance = (Float) dictionary.get("rotationStartVariance");
		}
		if (dictionary.get("rotationEnd") != null) {
			rotationEnd = (Float) dictionary.get("rotationEnd");
		}
		if (dictionary.get("rotationEndVariance") != null) {
			rotationEndVariance = (Float) dictionary
					.get("rotationEndVariance");
		}

		// emitterType is read as a real. 0 selects gravity mode, 1 selects radius mode, and any
		// other value throws EngineException.
		emitterType = ((Float) dictionary.get("emitterType")).intValue();

		// Mode A: Gravity + tangential accel + radial accel
		if (emitterType == 0) {
			// gravity
			gravity.x = (Float) dictionary.get("gravityx");
			gravity.y = (Float) dictionary.get("gravityy");
			// speed
			speed = (Float) dictionary.get("speed");
			speedVariance = (Float) dictionary.get("speedVariance");
			// radial acceleration
			radialAcceleration = (Float) dictionary.get("radialAcceleration");
			radialAccelVariance = (Float) dictionary.get("radialAccelVariance");
			// tangential acceleration
			tangentialAcceleration = (Float) dictionary
					.get("tangentialAcceleration");
			tangentialAccelVariance = (Float) dictionary
					.get("tangentialAccelVariance");
			// rotation is dir
			if (dictionary.get("rotationIsDir") != null) {
				rotationIsDir = (Boolean) dictionary.get("rotationIsDir");
			}
			// Mode B: circular movement
		} else if (emitterType == 1) {
			if (flipY) {
				// Under a config name the radius and rotation rate keys must be integers;
				// otherwise they must be reals.
				maxRadius = ((Integer) dictionary.get("maxRadius")).floatValue();
			} else {
				maxRadius = (Float) dictionary.get("maxRadius");
			}
			maxRadiusVariance = (Float) dictionary.get("maxRadiusVariance");
			if (flipY) {
				minRadius = ((Integer) dictionary.get("minRadius")).floatValue();
			} else {
				minRadius = (Float) dictionary.get("minRadius");
			}
			// The radius end variance is always reset to zero rather than read from the file.
			minRadiusVariance = 0.0f;
			if (flipY) {
				rotatePerSecond = ((Integer) dictionary.get("rotatePerSecond")).floatValue();
			} else {
				rotatePerSecond = (Float) dictionary.get("rotatePerSecond");
			}
			rotatePerSecondVariance = (Float) dictionary
					.get("rotatePerSecondVariance");
		} else {
			throw new EngineException("Invalid emitterType in config file");
		}

		// life span
		particleLifespan = (Float) dictionary.get("particleLifespan");
		this.particleLifespanVariance = (Float) dictionary
				.get("particleLifespanVariance");

		// Emission keeps the pool roughly full over one lifespan. For example, 100 particles with
		// a 2 s lifespan emit 50 per second.
		emissionRate = maxParticles / particleLifespan;

		if (flipY) {
			// yCoordFlipped is read only for config-name files; otherwise it keeps its current
			// value.
			yCoordFlipped = (Integer) dictionary.get("yCoordFlipped");
		}

		// texture
		String textureData = (String) dictionary.get("textureImageData");
		final UITexture tex;
		// Embedded image data takes priority. Without it, the texture is looked up by its bare
		// file name in the plist's own directory, first as an absolute path and then as an
		// internal one. A filePath without a '/' looks the name up on its own.
		if (textureData != null && textureData.length() > 0) {
			// texture embedded as base64 data
			byte[] buffer = Base64Coder.decode(textureData);
			final UIImage image = new UIImage(buffer);
			boolean asynchronous = UIConfiguration.getInstance().isAsynchronous();
			ImageTextureData imageTextureData = new ImageTextureData(image,
					image.getFormat(), asynchronous, false);
			// This texture owns its decoded image, so its dispose override releases the image
			// along with the GL texture.
			tex = new UITexture(imageTextureData) {

				@Override
				public void dispose() {
					// Nothing is released unless a GL texture was created. The image is released
					// only when the texture data is managed.
					if (glHandle != 0) {
						if (getTextureData().isManaged())
							((ImageTextureData) getTextureData())
									.getImage().release();
						super.dispose();
					}
				}

			};
			// Whether alpha modifies RGB follows whether the embedded image is premultiplied.
			opacityModifyRGB = image.isPremultiplied();
		} else if (filePath != null && filePath.length() > 0) {
			String textureName = (String) dictionary.get("textureFileName");
			// Any directory part of the texture name is dropped, keeping only the bare file name.
			int lastslash = textureName.lastIndexOf('/');
			if (lastslash != -1) {
				textureName = textureName.substring(lastslash + 1);
			}
			int dirSlash = filePath.lastIndexOf('/');
			String textureFullName = dirSlash == -1 ? textureName
					: filePath.substring(0, dirSlash) + "/" + textureName;
			FileHandle fileTexture = Gdx.files.absolute(textureFullName);
			if (!fileTexture.exists()) {
				fileTexture = Gdx.files.internal(textureFullName);
			}

			if (fileTexture.exists()) {
				tex = new UITexture(fileTexture);
			} else {
				tex = null;
			}
		} else {
			tex = null;
		}
		// Every branch that finds no texture ends here, so initialization never completes without
		// one.
		if (tex == null) {
			throw new EngineException("Error loading the texture");
		}

		// setTexture acquires a reference and then re-evaluates the blend function with the
		// texture in place.
		setTexture(tex);

		return true;
	}

	protected boolean parsePlist(char[] buffer, int start, int count) {
		XmlReader reader = new XmlReader();
		Element plist = reader.parse(buffer, start, count);
		// Only the first child of the root element is read, and it must be a dict; anything else
		// throws EngineException.
		Element outter = plist.getChild(0);
		String type = outter.getName();
		HashMap<String, Object> dict = null;
		if (type.equals("dict")) {
			// New Map to store the parsed elements
			dict = new HashMap<String, Object>();
			// Children alternate key, value, key, value. An odd trailing child is ignored.
			int childCount = outter.getChildCount() / 2;
			for (int i = 0; i < childCount; i++) {
				Element keyElement = outter.getChild(i * 2);
				Element valueElement = outter.getChild(i * 2 + 1);
				// A repeated key overwrites the earlier value.
				dict.put(keyElement.getText(), parseValue(valueElement));
			}
		} else {
			throw new EngineException(
					"Do not know how to achive this right now , you may help me ~");
		}
		return this.initWithDictionary(dict);
	}

	/** Sets how many seconds the emitter will run. -1 means 'forever' [Value for set] */
	public final void setDuration(float duration) {
		this.duration = duration;
	}

	/** Position variance of the emitter. [Value for set] */
	public final void setSourcePositionVariance(float x, float y) {
		sourcePositionVariance.set(x, y);
	}

	/**
	 *  Whether or not the particle system removed when the particle is finished.
	 */
	public void setAutoRemoveOnFinish(boolean value) {
		autoRemoveOnFinish = value;
	}

	/**
	 *  returns whether or not the system is full
	 */
	public boolean isFull() {
		// True when live particles reach maxParticles; addParticle then refuses to emit.
		return particleCount >= maxParticles;
	}

	/**
	 * Returns the speed of the particles.
	 * Note: This method can be called only when ParticleEmitter is in "Gravity" mode.
	 */
	public float getSpeed() {
		// Gravity-mode settings are only readable in gravity mode; any other emitter type throws.
		if (emitterType != 0) {
			throw new EngineException("Particle Mode should be Gravity");
		}

		return speed;
	}

	/**
	 *  set particle lifespan
	 */
	public final void setParticleLifespan(float particleLifespan) {
		this.particleLifespan = particleLifespan;
	}

	/**
	 *  does the alpha value modify color.
	 */
	public void setOpacityModifyRGB(boolean val) {
		// The blend function is only re-evaluated when the value actually changes.
		if (opacityModifyRGB != val) {
			opacityModifyRGB = val;
			updateBlendFunc();
		}
	}

	@Override
	public Object copyWithZone(ValueHolder zone) {
		ParticleEmitter ret;
		// Copies into the emitter held by the zone if one is given; otherwise it creates a new one
		// with the same pool size and wraps it in a zone for the base class copy.
		if (zone != null && zone.value != null) {
			ret = (ParticleEmitter) zone.value;
		} else {
			ret = new ParticleEmitter(maxParticles);
			zone = new ValueHolder(ret);
		}
		// The base class copies node state into the same target before the emitter fields.
		super.copyWithZone(zone);
		ret.autoRemoveOnFinish = autoRemoveOnFinish;
		ret.filePath = filePath;
		ret.configName = configName;
		ret.elapsedTime = this.elapsedTime;
		// Every pool slot is copied, dead ones included, so the target's pool must be at least as
		// long as this one.
		for (int i = 0; i < particles.length; i++) {
			Particle source = particles[i];
			Particle dest = ret.particles[i];
			dest.position.set(source.position);
			dest.startPosition.set(source.startPosition);
			dest.color.set(source.color);
			dest.deltaColor.set(source.deltaColor);
			dest.size = source.size;
			dest.deltaSize = source.deltaSize;
			dest.rotation = source.rotation;
			dest.deltaRotation = source.deltaRotation;
			dest.life = source.life;
			dest.velocity.set(source.velocity);
			dest.radialAccel = source.radialAccel;
			dest.tangentialAccel = source.tangentialAccel;
			dest.angle = source.angle;
			dest.degreesPerSecond = source.degreesPerSecond;
			dest.radius = source.radius;
			dest.deltaRadius = source.deltaRadius;
		}
		ret.emitCounter = emitCounter;
		ret.particleIndex = particleIndex;
		ret.particleCount = particleCount;
		ret.duration = duration;
		ret.sourcePosition.set(sourcePosition);
		ret.sourcePositionVariance.set(sourcePositionVariance);
		ret.particleLifespan = particleLifespan;
		ret.particleLifespanVariance = particleLifespanVariance;
		ret.angle = angle;
		ret.angleVariance = angleVariance;
		ret.emitterType = emitterType;
		ret.startParticleSize = startParticleSize;
		ret.startParticleSizeVariance = startParticleSizeVariance;
		ret.finishParticleSize = finishParticleSize;
		ret.finishParticleSizeVariance = finishParticleSizeVariance;
		ret.startColor.set(startColor);
		ret.startColorVariance.set(startColorVariance);
		ret.finishColor.set(finishColor);
		ret.finishColorVariance.set(finishColorVariance);
		ret.rotationStart = rotationStart;
		ret.rotationStartVariance = rotationStartVariance;
		ret.rotationEnd = rotationEnd;
		ret.rotationEndVariance = rotationEndVariance;
		ret.emissionRate = emissionRate;
		// The copy shares the same texture object and takes its own reference when it is a
		// UITexture, matching the release in dispose.
		ret.texture = texture;
		if (texture != null && texture instanceof UITexture) {
			((UITexture) texture).acquire();
		}
		ret.blendFuncSource = blendFuncSource;
		ret.blendFuncDestination = blendFuncDestination;
		ret.premultipliedAlpha = premultipliedAlpha;
		ret.yCoordFlipped = yCoordFlipped;
		ret.positionType = positionType;
		ret.scale = scale;
		ret.opacityModifyRGB = opacityModifyRGB;
		ret.gravity.set(gravity);
		ret.speed = speed;
		ret.speedVariance = speedVariance;
		ret.tangentialAcceleration = tangentialAcceleration;
		ret.tangentialAccelVariance = tangentialAccelVariance;
		ret.radialAcceleration = radialAcceleration;
		ret.radialAccelVariance = radialAccelVariance;
		ret.rotationIsDir = rotationIsDir;
		ret.maxRadius = maxRadius;
		ret.maxRadiusVariance = maxRadiusVariance;
		ret.minRadius = minRadius;
		ret.minRadiusVariance = minRadiusVariance;
		ret.rotatePerSecond = rotatePerSecond;
		ret.rotatePerSecondVariance = rotatePerSecondVariance;
		// An inactive source stops the copy too, which also sets its elapsed time to its duration.
		if (!active) {
			ret.stopEmitting();
		}
		return ret;
	}

	/**
	 * Gets the speed variance of the particles.
	 * Note: This method can be called only when ParticleEmitter is in "Gravity" mode.
	 */
	public float getSpeedVariance() {
		if (emitterType != 0) {
			throw new EngineException("Particle Mode should be Gravity");
		}

		return speedVariance;
	}

	/**
	 *  set particle lifespan variance
	 */
	public final void setParticleLifespanVariance(float z) {
		this.particleLifespanVariance = z;
	}

	@Override
	public void dispose() {
		filePath = null;
		configName = null;
		// Dropping the pool makes later updates unusable, so the node must not be updated after
		// dispose.
		particles = null;
		if (texture != null) {
			if (texture instanceof UITexture)
				((UITexture) texture).release();
			texture = null;
		}
		super.dispose();
	}

	/**
	 * Add a particle to the emitter
	 * @return if particle is added successful
	 */
	public boolean addParticle() {
		if (isFull()) {
			return false;
		}

		// The first dead slot past the live range is reused and re-initialized in place, so no
		// allocation happens per emission.
		Particle particle = particles[particleCount];
		particleCount++;
		initParticle(particle);
		return true;
	}

	/**
	 * Stops emitting particles. Running particles will continue to run until they die.
	 */
	public void stopEmitting() {
		active = false;
		// Setting elapsed time to the duration keeps the duration check already satisfied, and
		// clearing the counter discards banked emission time.
		elapsedTime = duration;
		emitCounter = 0;
	}

	/**
	 * Start emitting particles
	 */
	public void startEmitting() {
		active = true;
		elapsedTime = 0;

		// Zero life makes every current particle die on the next update, so the emitter restarts
		// from an empty pool.
		for (particleIndex = 0; particleIndex < particleCount; ++particleIndex) {
			particles[particleIndex].life = 0.0f;
		}

		// Reschedules only if needed, for example after auto-remove unscheduled the node.
		if (!isScheduled(this))
			this.schedule(this);
	}

	@Override
	public void getBoundingBox(Rectangle rect) {
		Rectangle pRect = new Rectangle();
		// With no live particles the rectangle keeps these infinite values, infinite position and
		// negative infinite size, instead of becoming empty.
		rect.set(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
		for (int i = 0; i < particleCount; ++i) {
			Particle particle = particles[i];
			// Each particle counts as a square of side size centered on its position; the first
			// one seeds the rectangle and the rest are merged in.
			float radius = particle.size / 2;
			float x1 = particle.position.x - radius;
			float y1 = particle.position.y - radius;
			pRect.set(x1, y1, particle.size, particle.size);

			if (i == 0) {
				rect.set(pRect);
			} else {
				rect.merge(pRect);
			}
		}
	}

	protected void updateBlendFunc() {
		if (texture != null) {
			// with the default blend function, use GL_SRC_ALPHA as source unless the opacity modifies the color
			if (blendFuncSource == GL20.GL_ONE
					&& blendFuncDestination == GL20.GL_ONE_MINUS_SRC_ALPHA) {
				// Premultiplied textures keep the source factor at GL_ONE.
				if (opacityModifyRGB) {
					premultipliedAlpha = true;
				} else {
					this.premultipliedAlpha = false;
					// Once the source is GL_SRC_ALPHA the default-pair test no longer matches, so
					// later calls leave the factors unchanged.
					blendFuncSource = GL20.GL_SRC_ALPHA;
				}
			}
		}
	}
}
