/*
 * Response wrapping one list of try-luck resources under @Index 1; the getter and setter pass the
 * same list reference in and out, null until set.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

import java.util.List;

/** 多个试试手气资源的返回*/
public class TTryLuckResourceResp {

	@Index(1)
	public List<TTryLuckResource> tryLuckResources;

	public List<TTryLuckResource> getTryLuckResources() {
		return tryLuckResources;
	}

	public void setTryLuckResources(List<TTryLuckResource> tryLuckResources) {
		this.tryLuckResources = tryLuckResources;
	}
	
	
}
