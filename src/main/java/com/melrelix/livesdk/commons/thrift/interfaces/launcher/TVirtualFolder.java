/*
 * Describes one virtual folder: its id, name and icon URL, an int type code and the list of app
 * resources inside it. Each field has its own @Index from 1 to 5 and a plain accessor pair.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

import java.util.List;

/** 虚拟文件夹资源*/
public class TVirtualFolder {

	/**文件夹id*/
	@Index(1)
	public String folderId;
	
	/**文件夹名称*/
	@Index(2)
	public String folderName;
	
	/**文件夹图标url*/
	@Index(3)
	public String icon;
	
	/**虚拟文件夹应用列表*/
	@Index(4)
	public List<TAppResource> virtualApps;
	
	/**虚拟类型*/
	@Index(5)
	public int virtualType;

	
	
	public String getFolderId() {
		return folderId;
	}

	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * Returns the stored list of TAppResource itself; it is null when unset, and the element order
	 * is whatever the setter received.
	 */
	public List<TAppResource> getVirtualApps() {
		return virtualApps;
	}

	public void setVirtualApps(List<TAppResource> virtualApps) {
		this.virtualApps = virtualApps;
	}

	public int getVirtualType() {
		return virtualType;
	}

	public void setVirtualType(int virtualType) {
		this.virtualType = virtualType;
	}

	
	
	
}
