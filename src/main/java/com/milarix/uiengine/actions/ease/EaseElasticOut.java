/*
 * Elastic-out easing with rate as the oscillation period, defaulting to 0.3. Progress overshoots 1
 * and wobbles with shrinking amplitude.
 */
package com.milarix.uiengine.actions.ease;

import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.base.IntervalAction;

/**
 * EaseElasticOut
 * 缓冲运动弹簧拉出效果
 */
public class EaseElasticOut extends EaseRateBase {
    // static
    public static EaseElasticOut create(IntervalAction action) {
        return create(action, 0.3f);
    }

    public static EaseElasticOut create(IntervalAction action, float period_) {
        EaseElasticOut result = obtain(EaseElasticOut.class);
        result.initWithRate(action, period_);
        return result;
    }

    public void update(float time) {
        float newTime = time;
        // Exact ends skip the formula. At time 1 with period 0.3, it would give about 1.0005
        // instead of 1.
        if (time == 0 || time == 1) {
        } else {
            float s = rate / 4;
            // With period 0.3, time 0.5 gives 2^-5 * sin(0.425 * 2π / 0.3) + 1 = 0.03125 * 0.5 +
            // 1, which is about 1.0156.
            newTime = (float) (Math.pow(2, -10 * time) * Math.sin((time - s) * Math.PI * 2 / rate) + 1);
        }

        inner.update(newTime);
        notifyUpdate(newTime);
    }

    public Action copy() {
        return create((IntervalAction) inner.copy(), rate);
    }

    public Action reverse() {
        return EaseElasticIn.create((IntervalAction) inner.reverse(), rate);
    }
}
