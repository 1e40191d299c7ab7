/*
 * Serializable description of a locker engine package: its type, version, size, download URL, MD5
 * and the local path where it should be stored.
 */
package com.melrelix.livesdk.modules.locker.model;

import java.io.Serializable;

public class LockerEngine implements Serializable {

	private int type;
	private int version;
	private String versionName;
	private long size;
	/**
	 * Filled by LockerEngineConverter only when the server reply has a non-empty download URL;
	 * otherwise it stays null.
	 */
	private String path;
	private String downUrl;
	private String md5;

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

	public void setVersionName(String versionName) {
	    this.versionName = versionName;
    }

    public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setPath(String path) {
	    this.path = path;
    }

    public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public String getMd5() {
	    return md5;
	}

	public void setMd5(String md5) {
	    this.md5 = md5;
	}

    /**
     * Prints versionName and path, which have no getters, but leaves out downUrl and md5.
     */
    @Override
    public String toString() {
        return "LockerEngine [type=" + type + ", version=" + version + ", versionName=" + versionName + ", size=" + size + ", path=" + path
                + "]";
    }
}
