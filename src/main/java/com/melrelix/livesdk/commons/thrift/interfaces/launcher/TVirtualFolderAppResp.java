/*
 * Response for virtual folders: a batch size for how many folders show at once, two int codes for
 * how newly fetched folders and resources are handled, and the folder list itself. The codes are
 * plain ints with no constants defined here, and the accessors store and return values unchanged.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

import java.util.List;

public class TVirtualFolderAppResp {

	
	/**一次批量显示文件夹的个数*/
	@Index(1)
	public int showCount;

	
	/**获取到最新文件夹后的处理方案*/
	@Index(2)
	public int folderIsOpr;


	
	/**获取到最新资源后的处理方案*/
	@Index(3)
	public int resourceIsOpr;
	
	
	/**虚拟文件夹列表*/
	@Index(4)
	public List<TVirtualFolder> virtualFolderResources;


	/**
	 * showCount is not checked against the list size; zero or a negative value is stored as given.
	 */
	public int getShowCount() {
		return showCount;
	}


	public void setShowCount(int showCount) {
		this.showCount = showCount;
	}


	public int getFolderIsOpr() {
		return folderIsOpr;
	}


	public void setFolderIsOpr(int folderIsOpr) {
		this.folderIsOpr = folderIsOpr;
	}


	public int getResourceIsOpr() {
		return resourceIsOpr;
	}


	public void setResourceIsOpr(int resourceIsOpr) {
		this.resourceIsOpr = resourceIsOpr;
	}


	public List<TVirtualFolder> getVirtualFolderResources() {
		return virtualFolderResources;
	}


	public void setVirtualFolderResources(
			List<TVirtualFolder> virtualFolderResources) {
		this.virtualFolderResources = virtualFolderResources;
	}

	
	
}
