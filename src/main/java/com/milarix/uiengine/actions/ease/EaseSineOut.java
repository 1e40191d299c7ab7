/*
 * Sine ease-out: progress follows sin(t * π/2), which starts fast and slows as it nears 1.
 */
package com.milarix.uiengine.actions.ease;

import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.base.IntervalAction;
import com.milarix.uiengine.actions.base.ProxyAction;

/**
 * EaseSineOut
 * 正弦缓冲退出效果
 */
public class EaseSineOut extends ProxyAction {
    public static EaseSineOut create(IntervalAction action) {
        EaseSineOut result = obtain(EaseSineOut.class);
        result.init(action);
        return result;
    }

    @Override
    public void update(float time) {
        // Time 0.5 gives sin(π/4), about 0.707. Time 0 gives 0 and time 1 gives 1.
        time = (float) Math.sin(time * Math.PI / 2);
        inner.update(time);
        notifyUpdate(time);
    }

    @Override
    public Action copy() {
        return create((IntervalAction) inner.copy());
    }

    @Override
    public Action reverse() {
        // Reverses into a sine ease-in on the reversed inner action.
        return EaseSineIn.create((IntervalAction) inner.reverse());
    }
}
