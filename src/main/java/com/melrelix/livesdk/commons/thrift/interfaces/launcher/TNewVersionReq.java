/*
 * Request body for getNewVersion that identifies a package by name, signature and md5, plus a
 * patchAlgorithm string. All four are public, @Index-tagged strings with plain accessors and no
 * checks.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

/**
 * 更新信息请求信息
 */
public class TNewVersionReq {
	@Index(1)
	public String pkgName;

	@Index(2)
	public String signature;
	
	@Index(3)
	public String md5;
	
	@Index(4)
	public String patchAlgorithm;

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getPatchAlgorithm() {
		return patchAlgorithm;
	}
	
	/**
	 * Stores the string as given, including null; nothing here limits it to a known set of
	 * algorithm names.
	 */
	public void setPatchAlgorithm(String patchAlgorithm) {
		this.patchAlgorithm = patchAlgorithm;
	}
}
