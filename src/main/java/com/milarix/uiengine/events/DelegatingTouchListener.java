package com.milarix.uiengine.events;

import com.milarix.uiengine.nodes.TouchableNode;

/**
 * 实现一个委托的TouchListener，构造时没有传入TouchListener时，事件转发给自身。
 *
 * 如果是传递一个TouchListener在构造函数中，事件将被转发。
 */
public class DelegatingTouchListener extends InputEventHandler implements TouchListener {
	/**
	 * 委托
	 */
	protected TouchListener delegate;
	
	/**
	 * 构造函数
	 * 事件转发给自身
	 */
	public DelegatingTouchListener(){
		// With no delegate, the touch* entry points call this object's own on* methods, so a
		// subclass overrides those.
		this.delegate = this;
	}
	
	/**
	 * 构造函数
	 * @param delegate 代理，为null时事件转发给自身
	 */
	public DelegatingTouchListener(TouchListener delegate){
		// A null delegate falls back to this, so the forwarding methods never see a null delegate.
		this.delegate = (delegate==null)?this:delegate;
	}
	
	/**
	 * 当触摸事件传递该回调时的事件。
	 * @param node 触摸事件来自于哪一个节点
	 * @param event 触摸事件
	 */
	@Override
	public boolean onTouchDown (TouchableNode node, TouchEvent event) {
		// Claims nothing by default; touchDown passes back whatever the delegate's onTouchDown
		// returns.
		return false;
	}

	/**
	 * 当触摸事件传递该回调时的事件。
	 * @param node 触摸事件来自于哪一个节点
	 * @param event 触摸事件
	 */
	@Override
	public void onTouchUp (TouchableNode node, TouchEvent event) {
		
	}
	
	/**
	 * 触摸事件被取消
	 * @param node 触摸事件来自于哪一个节点
	 * @param event 触摸事件
	 */
	@Override
	public void onTouchCancelled (TouchableNode node, TouchEvent event) {
		
	}

	/**
	 * 事件被拖动
	 * @param node 触摸事件来自于哪一个节点
	 * @param event 触摸事件
	 */
	@Override
	public void onTouchDragged (TouchableNode node, TouchEvent event) {
		
	}

	/**
	 * The touch* methods only forward; handling belongs in the delegate's on* methods.
	 */
	@Override
	public void touchCancelled (TouchableNode node, TouchEvent event) {
		delegate.onTouchCancelled(node,event);
	}

	@Override
	public boolean touchDown (TouchableNode node, TouchEvent event) {
		return delegate.onTouchDown(node,event);
	}

	@Override
	public void touchDragged (TouchableNode node, TouchEvent event) {
		delegate.onTouchDragged(node,event);
	}

	@Override
	public void touchUp (TouchableNode node, TouchEvent event) {
		delegate.onTouchUp(node,event);
	}
}
