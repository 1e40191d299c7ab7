/*
 * Polynomial ease-in-out that raises progress to the power rate in the first half and mirrors that
 * curve in the second half.
 */
package com.milarix.uiengine.actions.ease;

import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.base.IntervalAction;

/**
 * EasePolyInOut：缓冲运动进入和退出效果
 */
public class EasePolyInOut extends EasePowerBase {
    public static EasePolyInOut create(IntervalAction action, float rate) {
        EasePolyInOut result = obtain(EasePolyInOut.class);
        result.initWithRate(action, rate);
        return result;
    }

    @Override
    public void update(float time) {
        // Doubling time picks the half. With rate 2, time 0.25 gives 0.5 * 0.5^2 = 0.125 and time
        // 0.75 gives 1 - 0.5 * 0.5^2 = 0.875. Time 0.5 falls into the second branch and gives
        // exactly 0.5.
        float newTime = time * 2;
        if(newTime < 1) {
            newTime = 0.5f * (float)Math.pow(newTime, rate);
        }
        else {
            newTime = 1.0f - 0.5f * (float)Math.pow(2 - newTime, rate);
        }
        inner.update(newTime);
        notifyUpdate(newTime);
    }

    @Override
    public Action copy() {
        return create((IntervalAction) inner.copy(), rate);
    }

    @Override
    public Action reverse() {
        // The curve is symmetric, so the reversal keeps the same rate.
        return create((IntervalAction) inner.reverse(), rate);
    }
}
