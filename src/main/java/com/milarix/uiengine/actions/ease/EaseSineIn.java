/*
 * Sine ease-in: progress follows 1 - cos(t * π/2), which starts slowly and reaches 1 at the end.
 */
package com.milarix.uiengine.actions.ease;

import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.base.IntervalAction;
import com.milarix.uiengine.actions.base.ProxyAction;

/**
 * EaseSineIn
 * 正弦缓冲进入效果
 */
public class EaseSineIn extends ProxyAction {
    public static EaseSineIn create(IntervalAction action) {
        EaseSineIn result = obtain(EaseSineIn.class);
        result.init(action);
        return result;
    }

    @Override
    public void update(float time) {
        // Time 0.5 gives 1 - cos(π/4), about 0.293. Time 0 gives 0 and time 1 gives 1.
        time = (float) (1 - Math.cos(time * Math.PI / 2) * 1);
        inner.update(time);
        notifyUpdate(time);
    }

    @Override
    public Action copy() {
        return create((IntervalAction) inner.copy());
    }

    @Override
    public Action reverse() {
        // Reverses into a sine ease-out on the reversed inner action.
        return EaseSineOut.create((IntervalAction) inner.reverse());
    }
}
