package com.milarix.uiengine.events;

import com.milarix.uiengine.nodes.TouchableNode;

/**
 * 一个TouchListener元素是用在TouchableNode接受触摸事件的回调.
 */
public interface TouchListener {
	
	/**
	 * 当触摸事件传递时响应的回调
	 * @param node 触摸事件来自于哪一个节点
	 * @param event 触摸事件
	 */
	public boolean onTouchDown(TouchableNode node, TouchEvent event);

	/**
	 * 当触摸事件传递时响应的回调
	 * @param node 触摸事件来自于哪一个节点
	 * @param event 触摸事件
	 */
	public void onTouchUp(TouchableNode node, TouchEvent event);
	
	/**
	 * 事件被取消
	 * @param node 触摸事件来自于哪一个节点
	 * @param event 触摸事件
	 */
	public void onTouchCancelled(TouchableNode node, TouchEvent event);

	/**
	 * 事件被拖动
	 * @param node 触摸事件来自于哪一个节点
	 * @param event 触摸事件
	 */
	public void onTouchDragged(TouchableNode node, TouchEvent event);
}
