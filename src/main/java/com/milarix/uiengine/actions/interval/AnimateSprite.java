package com.milarix.uiengine.actions.interval;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.base.IntervalAction;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.Sprite;
import com.milarix.uiengine.nodes.UIStage;
import com.milarix.uiengine.utils.EngineException;

/**
 * The action to animate a {@link Sprite} by a {@link Animation}. The animation will work from the
 * beginning each time the action starts.
 * <p>
 * Each frame of the animation is represented by a {@link TextureRegion}.</p>
 *
 * @see Animation
 */
public class AnimateSprite extends IntervalAction {
    /** The animatable. */
    protected Animation animation;

    /**
     * Set on start, so the first update begins at stateTime = 0 rather than adding a frame delta.
     */
    protected boolean restart;
    /** The elapsed time for the animation, which is not depend on the action duration. */
    protected float stateTime;
    /** The current frame. */
    protected TextureRegion currentFrame;

    /**
     * Creates the animation for the {@link Sprite}.
     *
     * @param d The duration in seconds.
     * @param animation The animatable
     * @return An AnimateSprite object.
     */
    public static AnimateSprite create(float d, Animation animation) {
        AnimateSprite action = obtain(AnimateSprite.class);
        action.init(d, animation);

        return action;
    }

    @Override
    public void startWithTarget(Node target) {
        super.startWithTarget(target);

        // Any node other than a Sprite is rejected, because update casts the target to Sprite.
        if (!(target instanceof Sprite)) {
            throw new EngineException("The target must be an object of class UISprite.");
        }

        // Clearing currentFrame makes the first update set the texture region even if the frame
        // matches the last run's.
        currentFrame = null;
        restart = true;
    }

    @Override
    public void update(float time) {
        if (startTarget != null) {
            if (!restart) {
                // Time advances by the stage's frame delta, not by the action's time. The frame
                // shown therefore depends only on frameDuration, and what shows after the last
                // frame is up to the Animation's play mode.
                stateTime += UIStage.getInstance().getDeltaTime();
            } else {
                stateTime = 0;
                restart = false;
            }

            final TextureRegion frame = (TextureRegion) animation.getKeyFrame(stateTime);
            if (frame != currentFrame) {
                ((Sprite) startTarget).setTextureRegion(frame);
                currentFrame = frame;
            }
        }

        super.update(time);
    }

    /**
     * Initializes the animation for the {@link Sprite}.
     *
     * @param d The duration in seconds.
     * @param animation The animatable
     * @return true when the animation is initialized.
     */
    protected boolean init(float d, Animation animation) {
        boolean bRet = false;
        if (super.initWithDuration(d)) {
            this.animation = animation;
            bRet = true;
        }
        return bRet;
    }

    @Override
    public Action copy() {
        final Animation from = animation;
        // The copy gets its own Animation built from the same frame duration and key frames.
        final Animation copy = new Animation(from.getFrameDuration(), from.getKeyFrames());
        copy.setPlayMode(from.getPlayMode());
        return AnimateSprite.create(duration, copy);
    }

    @Override
    protected void recycle() {
        animation = null;
        currentFrame = null;

        super.recycle();
    }

    @Override
    public Action reverse() {
        // We need a new Animation object to play backwards
        final Animation from = animation;
        final Animation newAnimation = new Animation(from.getFrameDuration(),
            from.getKeyFrames());
        // NORMAL becomes REVERSED; every other play mode becomes NORMAL.
        newAnimation.setPlayMode(from.getPlayMode() == Animation.PlayMode.NORMAL  ?
                Animation.PlayMode.REVERSED :
                Animation.PlayMode.NORMAL);
        return AnimateSprite.create(this.duration, newAnimation);
    }
}
