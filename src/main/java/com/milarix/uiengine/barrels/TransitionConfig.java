/*
 * Holds transition options that are set once in the constructor and read through getters.
 * applyConfig copies fade, both opacities, clip, back visibility and depth onto a transition;
 * duration and interpolator type have getters but applyConfig does not read them, and name has no
 * getter.
 */
package com.milarix.uiengine.barrels;

/**
 * ViewTransition.applyConfig使用的配置。
 */

public class TransitionConfig {
    private String name;
    private int duration;
    private boolean fade;
    /**
     * These initial values are always replaced, because the single constructor assigns every
     * field.
     */
    private float fromOpacity = 1f;
    private float toOpacity = 0f;
    private boolean clip;
    private boolean backVisible;
    private int interpolatorType;
    private boolean depthEnabled;

    /**
     * Parameter order differs from field order: the opacities come after fade, and the
     * interpolator type (an InterpolatorFactory id) is last, after depthEnabled.
     */
    public TransitionConfig(String name, int duration, boolean fade, float fromOpacity, float toOpacity, boolean clip, boolean backVisible, boolean depthEnabled, int interpolatorType){
        this.name = name;
        this.duration = duration;
        this.fade = fade;
        this.clip = clip;
        this.backVisible = backVisible;
        this.depthEnabled = depthEnabled;
        this.fromOpacity = fromOpacity;
        this.toOpacity = toOpacity;
        this.interpolatorType = interpolatorType;
    }
    public boolean getFade() {
        return fade;
    }

    public boolean getClip() {
        return clip;
    }

    public boolean getBackVisible() {
        return backVisible;
    }

    public boolean getDepthEnabled() {
        return depthEnabled;
    }

    public int getDuration() {
        return duration;
    }

    public int getInterpolatorType() {
        return interpolatorType;
    }

    public float getFromOpacity() {
        return fromOpacity;
    }

    public float getToOpacity() {
        return toOpacity;
    }
}
