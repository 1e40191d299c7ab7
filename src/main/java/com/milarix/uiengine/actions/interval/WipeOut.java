package com.milarix.uiengine.actions.interval;

import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.base.IntervalAction;
import com.milarix.uiengine.nodes.Node;

/**
 * Wipes out an UIObject object by a direction, with an "out" effect.
 *
 * <p>Valid directions: 0 right, 1 left, 2 bottom, 3 top.</p>
 */
public class WipeOut extends IntervalAction {
    /** The direction of the animation. */
    protected int direction;

    /**
    * Creates the action.
    *
    * @param time Seconds.
    * @param direction The direction of the animation.
    * @return A WipeOut object.
    */
    public static WipeOut create(float time, int direction) {
        WipeOut action = obtain(WipeOut.class);
        action.init(time, direction);
        return action;
    }

    @Override
    public void startWithTarget(Node target) {
        super.startWithTarget(target);
        startTarget.setClippingToBounds(true);
        startTarget.setClippingRect(0, 0, 1, 1);
    }

    @Override
    public void update(float time) {
        // Direction 0 slides the left edge right and 3 slides the bottom edge up, each from 0 to
        // the full size. Directions 1 and 2 shrink the width or height to 0.
        float x = 0, y = 0, width = startTarget.getWidth(), height = startTarget.getHeight();
        switch (direction) {
        case 0: // right
            x = width * time;
            break;
        case 1: // left
            width = width * (1 - time);
            break;
        case 2: // bottom
            height = height * (1 - time);
            break;
        case 3: // top
            y = height * time;
            // Only direction 3 touches visibility: the node is hidden at exactly time 1 and shown
            // on every other update.
            if (time == 1) {
                startTarget.setVisible(false);
            } else {
                startTarget.setVisible(true);
            }
            break;
        }

        startTarget.setClippingRect(x, y, width, height);

        super.update(time);
    }

    protected boolean init(float time, int direction) {
        boolean bRet = false;

        if (super.initWithDuration(time)) {
            this.direction = direction;
            bRet = true;
        }

        return bRet;
    }

    @Override
    public Action copy() {
        return WipeOut.create(duration, direction);
    }

    @Override
    public void stop() {
        // stop clipping
        startTarget.setClippingToBounds(false);

        super.stop();
    }

    @Override
    public Action reverse() {
        // Same mapping as in WipeIn: 0 goes to 1, 2 and 3 are swapped, and any other value goes to
        // 0.
        int dir = 0;
        switch (direction) {
        case 0:
            dir = 1;
            break;
        case 2:
            dir = 3;
            break;
        case 3:
            dir = 2;
            break;
        }

        return WipeIn.create(duration, dir);
    }
}
