/*
 * Request holding one map from module id to wanted resource count under @Index 1; the getter
 * returns the same map instance, null until set.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

import java.util.Map;

/** 多个运营资源请求*/
public class TTryLuckResourceReq {

	/**模块需要下载的数量, key:模块Id value:数量*/
	@Index(1)
	public Map<Integer, Integer> enableModules;

	public Map<Integer, Integer> getEnableModules() {
		return enableModules;
	}

	public void setEnableModules(Map<Integer, Integer> enableModules) {
		this.enableModules = enableModules;
	}
	
	
}
