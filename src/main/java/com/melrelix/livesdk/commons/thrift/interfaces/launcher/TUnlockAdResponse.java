/*
 * Response carrying a client IP string, a list of push scenes and one unlock ad resource, each
 * with a plain getter and setter.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

import java.util.List;

public class TUnlockAdResponse {

	/**客户端ip*/
	@Index(3)
	public String clientIp;
	
	/**场景列表*/
	@Index(1)
	public List<TPushScene> scenes;
	
	/**解锁广告推送资源*/
	@Index(2)
	public TUnlockAd unlockRes;
	
	
	public String getClientIp() {
		return clientIp;
	}
	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}
	public List<TPushScene> getScenes() {
		return scenes;
	}
	public void setScenes(List<TPushScene> scenes) {
		this.scenes = scenes;
	}
	public TUnlockAd getUnlockRes() {
		return unlockRes;
	}
	public void setUnlockRes(TUnlockAd unlockRes) {
		this.unlockRes = unlockRes;
	}
	
	
}
