/*
 * Base class for pooled UI actions that change a target node over time. An action comes from
 * obtain, which takes it from the libGDX pool for its class, records that pool and calls
 * autorelease. It is then started with startWithTarget, advanced by step and ended with stop.
 * Subclasses override step so that it calls update. Start, update and stop each notify every
 * registered listener in the order the listeners were added. dispose hands the action back to its
 * pool if it has one, and reset restores the default field values so that a pooled instance can be
 * reused.
 */
package com.milarix.uiengine.actions.base;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.milarix.uiengine.base.UIObject;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.utils.EngineException;

import java.util.ArrayList;

/**
 * Action是一个事物从一个状态转变为另外一个状态的改变或动画。
 * Action需要有一个作用目标（如果Action得到了执行），Action可以访问到:
 *
 * <ul>
 *     <li>target</li>
 *     <li>name</li>
 *     <li>tag</li>
 * </ul>
 *
 * Action：改变或动画的基类
 * IntervalAction：有持续时间的改变或者动画
 *
 */
public class Action extends UIObject implements Pool.Poolable, Cloneable {
	private static final String TAG = Action.class.getSimpleName();
	protected static boolean sEnabled = true;		// 使能Action

	/**
	 * Callbacks fired by notifyStart, notifyUpdate and notifyStop. The float passed to
	 * onActionUpdate is whatever update received, which for the actions here is a progress value,
	 * not elapsed seconds.
	 */
	public static interface ActionListener {
		void onActionStart(Action action);
		void onActionStop(Action action);
		void onActionUpdate(Action action, float delta);
	}

	/**
	 * No-op implementation, so a listener can override only the callbacks it needs.
	 */
	public static class ActionListenerAdapter implements ActionListener {
		public void onActionStart(Action action) {
		}

		public void onActionStop(Action action) {
		}

		public void onActionUpdate(Action action, float delta) {
		}

	}

	protected int tag = -1;
	/**
	 * stop clears only startTarget. Because target is kept, getTarget still returns the node after
	 * the action stops.
	 */
	protected Node startTarget, target;
	protected String name;
	protected float duration;
	/**
	 * Cleared by reset, so a reused pooled action never keeps listeners from its previous use.
	 */
	protected final ArrayList<ActionListener> listeners = new ArrayList<ActionListener>(4);
	/**
	 * Set by obtain through setPool. recycle frees the action into this pool once and then nulls
	 * the field, so a second recycle does nothing.
	 */
	private Pool pool;

	/**
	 * Calling reset here means a new instance and a recycled one start from the same defaults.
	 */
	public Action() {
		reset();
	}

	@Override
	public void dispose() {
		super.dispose();
		recycle();
	}

	@Override
	public void reset() {
		// A fresh or reused action starts with one reference and no pool references.
		refCount = 1;			// reset reference count
		poolRefCount = 0;		// reset pool reference count
		startTarget = target = null;
		tag = -1;
		name = null;
		duration = 0.0f;
		listeners.clear();

		pool = null;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Delegates to copy, so subclasses only need to override copy to support cloning.
		return copy();
	}

	public Action copy() {
		throw new EngineException("Override me!");
	}

	public Action reverse() {
		throw new EngineException("Implement reverse byself");
	}

	public static <T extends Action> T obtain(Class<T> type) {
		// Pools.get returns the shared pool for this class and creates it on first use.
		final Pool pool = Pools.get(type);
		final Action action = (Action)pool.obtain();
		action.setPool(pool);
		action.autorelease();
		return (T)action;
	}

	/**
	 * 动画执行（多少时间完成Action那需要计算帧数和更新目标的动画）。
	 * @param dt 执行动画的时间
	 */
	public void step(float dt) {
		// The default only logs an error and never calls update, so a subclass that does not
		// override step never advances.
		Gdx.app.error(TAG, "[UIAction step] Override me.");
	}

	/**
	 * 指示这个action结束没有
	 * @return 如果action结束返回true，否则false。
	 */
	public boolean isDone() {
		// Without an override, an action counts as finished immediately.
		return true;
	}

	/**
	 * 触发一个目标
	 * @param startTarget 动画的执行作用对象
	 */
	public void startWithTarget(Node startTarget) {
		this.startTarget = startTarget;
		target = startTarget;
		notifyStart();
	}

	/**
	 * 停止并且释放目标
	 */
	public void stop() {
		// startTarget is cleared before the listeners run, so onActionStop sees a null startTarget
		// while getTarget still returns the node.
		startTarget = null;
		notifyStop();
	}

	/**
	 * 获取Target
	 * @return 动画的作用目标
	 */
	public final Node getTarget() {
		return target;
	}

	/**
	 * 设置Action tag
	 * @param tag
	 */
	public final void setTag(int tag) {
		this.tag = tag;
	}

	/**
	 * 获取action tag
	 * @return Tag值
	 */
	public final int getTag() {
		return tag;
	}

	/**
	 * 设置一个action对象池
	 * @param pool
	 */
	public void setPool(Pool pool){
		this.pool = pool;
	}

	protected void notifyStart() {
		// Iterating with for-each means a listener that adds or removes listeners on this action
		// during a callback makes ArrayList throw ConcurrentModificationException.
		if (listeners.size() > 0) {
			for (ActionListener listener : listeners) {
				listener.onActionStart(this);
			}
		}
	}

	protected void notifyUpdate(float delta) {
		if (listeners.size() > 0) {
			for (ActionListener listener : listeners) {
				listener.onActionUpdate(this, delta);
			}
		}
	}

	protected void notifyStop() {
		if (listeners.size() > 0) {
			for (ActionListener listener : listeners) {
				listener.onActionStop(this);
			}
		}
	}

	/**
	 * 添加Action listener
	 * @param listener
	 */
	public void addListener (ActionListener listener) {
		// Null listeners are ignored, so setListener(null) leaves the action with no listeners.
		if (listener != null) {
			listeners.add(listener);
		}
	}

	/**
	 * Makes the listener the only one.
	 */
	public void setListener(ActionListener listener) {
		listeners.clear();
		addListener(listener);
	}

	/**
	 * 返回此action持续的时间
	 * @return 持续时间（秒）
	 */
	public final float getDuration() {
		return duration;
	}

	/**
	 * The base update only notifies listeners. Subclasses apply the progress value first and then
	 * call super.update.
	 */
	public void update(float time) {
		// callback
		notifyUpdate(time);
	}

	/**
	 * 设置此Action名称
	 * @param name
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * 返回action名字
	 * @return 返回Action名字
	 */
	public final String getName() {
		return name;
	}


	protected void recycle() {
		// libGDX Pool.free runs reset on a Poolable object, which also nulls pool. Clearing the
		// field again keeps the action unlinked from the pool in every case.
		if (pool != null) {
			pool.free(this);
			pool = null;
		}
	}

	@Override
	public String toString () {
		return "<UIAction | Name = " + name + ", Tag = " + tag + ">";
	}
}
