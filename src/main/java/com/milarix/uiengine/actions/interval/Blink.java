package com.milarix.uiengine.actions.interval;

import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.base.IntervalAction;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.utils.EngineException;

/**
 * Blinks a Node object the number of times you specify in the defined duration.
 */
public class Blink extends IntervalAction {
    /** The blink count. */
    protected int blinkCount;

    protected boolean originalVisible;

    /**
     * Creates the action and blink the target one or more times.
     *
     * @param duration Seconds of duration.
     * @param blinks Blinks count.
     * @return A Blink object.
     */
    public static Blink create(float duration, int blinks) {
        Blink action = obtain(Blink.class);
        action.init(duration, blinks);
        return action;
    }

    @Override
    public void startWithTarget(Node target) {
        super.startWithTarget(target);
        originalVisible = target.isVisible();
    }

    @Override
    public void update(float time) {
        if (startTarget != null) {
            // Each blink takes 1 / blinkCount of the time, hidden in its first half and shown in
            // its second. With 3 blinks, time 0.1 is hidden and time 0.2 is shown. With 0 blinks
            // the interval is infinite and the node stays hidden.
            final float interval = 1.0f / blinkCount;
            final float curInterval = time % interval;
            boolean isVisible = curInterval > (interval * 0.5f);
            startTarget.setVisible(isVisible);
        }

        super.update(time);
    }

    protected boolean init(float duration, int blinks) {
        if (blinks < 0) {
            throw new EngineException("Blinks should be >= 0");
        }

        boolean bRet = false;
        if (initWithDuration(duration) && blinks >= 0) {
            blinkCount = blinks;
            bRet = true;
        }

        return bRet;
    }

    @Override
    public Action copy() {
        return Blink.create(duration, blinkCount);
    }

    @Override
    public void stop() {
        // Restores the visibility saved at start.
        startTarget.setVisible(originalVisible);
        super.stop();
    }

    @Override
    public Action reverse() {
        return Blink.create(duration, blinkCount);
    }
}
