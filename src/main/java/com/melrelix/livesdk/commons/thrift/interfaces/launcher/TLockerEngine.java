/*
 * Response of getNewLockerEngine describing a downloadable template file: its type, a numeric
 * version and its display name, the file's md5 as text, its size as a long, and a download URL.
 * All six fields are public and @Index-tagged, and the accessors only read or assign them.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

/**
 * 模板请求返回结果
 */
public class TLockerEngine {
	
	@Index(1)
	public int type;
	
	@Index(2)
	public int version; // 版本号
	
	@Index(3)
	public String versionName; // 版本名
	
	@Index(4)
	public String md5; // 文件的md5
	
	/**
	 * A long, so values above 2147483647 still fit, unlike the int size field of TLqWidget.
	 */
	@Index(5)
	public long size; // 文件的大小
	
	@Index(6)
	public String downUrl; // 请求下载的url 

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

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}
	
}
