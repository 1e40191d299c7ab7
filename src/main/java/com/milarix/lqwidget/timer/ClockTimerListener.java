/*
 * Callback for ClockTimer: clockTimeChanged runs on each visible tick, and getView supplies the
 * node checked for visibility.
 */
package com.milarix.lqwidget.timer;

import com.milarix.uiengine.nodes.TouchableNode;

/**
 * 时间变更监听
 *
 */
public interface ClockTimerListener {
	
	public void clockTimeChanged();
	/**
	 * 用于controller中判断当前计时器所在的view是否已经被显示 如果不可见, 则不更新timer
	 */
	public TouchableNode getView();
	
}
