package com.badlogic.gdx.input;

/**
 * libGDX's GestureDetector.VelocityTracker, which 1.12 keeps package-private, opened to the engine
 * (the libGDX the engine was written for had it public).
 */
public class GestureVelocityTracker extends GestureDetector.VelocityTracker {
}
