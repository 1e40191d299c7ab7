/*
 * Eases an inner interval action by passing each progress value through an Interpolation before
 * forwarding it to the inner action and the listeners. When the interpolator is null, progress
 * passes through unchanged. Copies and reversals share the same interpolator object.
 */
package com.milarix.uiengine.actions.ease;

import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.base.IntervalAction;
import com.milarix.uiengine.actions.base.ProxyAction;
import com.milarix.uiengine.interpolator.Interpolation;

/**
 * EaseInterpolator
 * 使用插值器改变时间进度的缓冲动画
 */
public class EaseInterpolator extends ProxyAction {
    protected Interpolation interpolator;

    public static EaseInterpolator create(IntervalAction action, Interpolation interpolator) {
        EaseInterpolator result = obtain(EaseInterpolator.class);
        result.initWithInterpolator(action, interpolator);
        return result;
    }

    protected boolean initWithInterpolator(IntervalAction action, Interpolation interp) {
        if (super.init(action)) {
            this.interpolator = interp;
            return true;
        }
        return false;
    }

    @Override
    public void update(float time) {
        if (interpolator != null) {
            time = interpolator.interpolate(time);
        }
        inner.update(time);
        notifyUpdate(time);
    }

    @Override
    public Action copy() {
        return create((IntervalAction) inner.copy(), interpolator);
    }

    @Override
    protected void recycle() {
        // Dropping the reference before the action returns to its pool keeps a pooled instance
        // from holding on to the interpolator.
        interpolator = null;
        super.recycle();
    }

    @Override
    public Action reverse() {
        // The same interpolator is applied to the reversed inner action. Unlike the sine and back
        // eases, the curve is not swapped for a mirrored one.
        return create((IntervalAction) inner.reverse(), interpolator);
    }
}
