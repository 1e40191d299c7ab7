package com.milarix.uiengine.actions.interval;

import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.base.IntervalAction;
import com.milarix.uiengine.nodes.Node;

/**
 * Wipes in an Node object by a direction, with an "in" effect.
 *
 * <p>Valid directions: 0 right, 1 left, 2 bottom, 3 top.</p>
 */
public class WipeIn extends IntervalAction {
    /** The direction of the animation. */
    protected int direction;

    /**
    * Creates the action.
    *
    * @param time Seconds.
    * @param direction The direction of the animation.
    * @return A WipeIn object.
    */
    public static WipeIn create(float time, int direction) {
        WipeIn action = obtain(WipeIn.class);
        action.init(time, direction);
        return action;
    }

    @Override
    public void startWithTarget(Node target) {
        super.startWithTarget(target);
        // Clipping starts at a 1 x 1 rectangle until the first update sets the real one.
        startTarget.setClippingToBounds(true);
        startTarget.setClippingRect(0, 0, 1, 1);
    }

    @Override
    public void update(float time) {
        // Size is read on each update, so the wipe follows size changes. Direction 1 slides the
        // left edge from the right side to 0, so width 200 at time 0.25 gives x = 150. Direction 2
        // slides the bottom edge down the same way. Other values leave the full rectangle.
        float x = 0, y = 0, width = startTarget.getWidth(), height = startTarget.getHeight();
        switch (direction) {
        case 0: // right
            width = time * width;
            break;
        case 1: // left
            x = (1 - time) * width;
            break;
        case 2: // bottom
            y = (1 - time) * height;
            break;
        case 3: // top
            height = time * height;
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
        return WipeIn.create(duration, direction);
    }

    @Override
    public void stop() {
        // stop clipping
        startTarget.setClippingToBounds(false);

        super.stop();
    }

    @Override
    public Action reverse() {
        // Maps 0 to 1 and swaps 2 and 3; 1 and any other value become 0.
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
        return WipeOut.create(duration, dir);
    }
}
