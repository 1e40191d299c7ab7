/*
 * Completes its whole effect in a single step by always calling update with 1, whatever dt is.
 */
package com.milarix.uiengine.actions.base;

/**
 * InstantAction UIAction基类：无间隔时间动画
 */
public class InstantAction extends Action {

	@Override
	public void step(float dt) {
		update(1f);
	}
}
