/*
 * Interpolates one float from startValue to endValue and passes each value, together with key and
 * userData, to a TweenListener. That listener is the one given to create if there is one;
 * otherwise it is the target node, which must then implement TweenListener. Instances come from
 * the pool through create.
 */
package com.milarix.uiengine.actions.base;

import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.utils.EngineException;

/**
 * TweenAction：补间动画
 * TweenAction在给定的持续时间的动画属性值改变。
 * 如:可以变出Scale x属性从0到100，或其他。
 * <p>
 * 方法updateTweenAction可以处理属性更改:updateTweenAction(value, key, userData), value是浮点数当前插补值, key是字符串,一个属性的名称，userData是一个指向对象。
 */
public class TweenAction extends IntervalAction {
	protected float delta;
	protected String key;
	protected Object userData;
	protected float startValue;
	protected float endValue;
	protected TweenListener listener;

	public static TweenAction create(float duration, String key, float from, float to) {
		TweenAction result = obtain(TweenAction.class);
		result.init(duration, key, null, from, to, null);
		return result;
	}

	public static TweenAction create(float duration, String key, Object userData, float from, float to,
									 TweenListener listener) {
		TweenAction result = obtain(TweenAction.class);
		result.init(duration, key, userData, from, to, listener);
		return result;
	}

	protected boolean init(float duration, String key, Object userData, float from, float to, TweenListener listener) {
		if (super.initWithDuration(duration)) {
			this.key = key;
			this.userData = userData;
			this.startValue = from;
			this.endValue = to;
			this.listener = listener;
			return true;
		}
		return false;
	}

	@Override
	public void startWithTarget(Node target) {
		if (target == null) {
			throw new EngineException("Target must be non-nil.");
		}
		// Both checks run before super.startWithTarget, so a failed start notifies no listener.
		if (listener == null && !(target instanceof TweenListener)) {
			throw new EngineException("Target should be listener in this case.");
		}

		super.startWithTarget(target);

		// Computed at start, so a copied or reversed tween recomputes it from its own from and to
		// values.
		delta = endValue - startValue;
	}

	/**
	 * The value is endValue - delta * (1 - time), which gives startValue at 0 and endValue at 1.
	 * For from 0 to 100 at time 0.25, this is 100 - 100 * 0.75 = 25. Eased times outside the range
	 * 0 to 1 carry the value past either end.
	 */
	@Override
	public void update(float time) {
		(listener != null ? listener : (TweenListener) startTarget).updateTweenAction(endValue - delta * (1 - time),
                key, userData);
		super.update(time);
	}

	@Override
	public Action copy() {
		return create(duration, key, userData, startValue, endValue, listener);
	}

	@Override
	public Action reverse() {
		// Swaps the from and to values and keeps the same key, userData and listener.
		return create(duration, key, userData, endValue, startValue, listener);
	}
}
