package com.milarix.uiengine.extensions.plugin;

/**
 * 插件回调接口
 */
public interface PluginFactory {

	/**
	 * 回调函数
	 * @param params 参数
	 * @return 对象
	 */
	public Object onCreate(Object...params);
}
