/*
 * Request body for getNewLockerEngine holding a template type and the client's current version as
 * ints, both public and @Index-tagged, with plain accessors and no validation.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

/**
 * 模板引擎请求信息
 */
public class TLockerEnginReq {
	
	@Index(1)
	public int type; // 模板类型
	
	@Index(2)
	public int version; // 当前版本号
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
}
