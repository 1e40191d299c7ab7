/*
 * Polynomial ease that raises progress to the power 1/rate, so a rate above 1 starts fast and
 * slows near the end.
 */
package com.milarix.uiengine.actions.ease;

import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.base.IntervalAction;

/**
 * EaseOut
 */
public class EasePolyOut extends EasePowerBase {
    public static EasePolyOut create(IntervalAction action, float rate) {
        EasePolyOut result = obtain(EasePolyOut.class);
        result.initWithRate(action, rate);
        return result;
    }

    @Override
    public void update(float time) {
        // With rate 2, time 0.25 gives 0.25^0.5 = 0.5.
        float newTime = (float) Math.pow(time, 1 / rate);
        inner.update(newTime);
        notifyUpdate(newTime);
    }

    @Override
    public Action copy() {
        return create((IntervalAction) inner.copy(), rate);
    }

    @Override
    public Action reverse() {
        // Passing 1/rate makes the reversed exponent equal to rate. A rate of 2 reverses into time
        // squared, which starts slowly.
        return create((IntervalAction) inner.reverse(), 1 / rate);
    }
}
