package com.milarix.uiengine.actions.base;

/**
 * TweenListener
 * 补间动画监听器接口
 */
public interface TweenListener {
	/**
	 * 更新Tween Action
	 * @param newValue float
	 * @param key String
	 * @param userData Object
	 */
	void updateTweenAction(float newValue, String key, Object userData);
}
