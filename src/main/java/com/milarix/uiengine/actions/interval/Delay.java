package com.milarix.uiengine.actions.interval;

import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.base.IntervalAction;

/**
 * Delay the action for some seconds.
 */
public class Delay extends IntervalAction {
    /**
     * Creates the action with a duration.
     *
     * @param duration The seconds to delay.
     * @return A Delay object.
     */
    public static Delay create(float duration) {
        Delay action = obtain(Delay.class);
        action.initWithDuration(duration);
        return action;
    }

    @Override
    public Action copy() {
        return Delay.create(duration);
    }

    @Override
    public Action reverse() {
        // A wait has no direction, so the reverse is a wait of the same duration.
        return Delay.create(duration);
    }
}
