/*
 * Replies to the class-folder app list request with two maps from an Integer key to lists of
 * TAppResource, two int fields and a pageAidParams string.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

import java.util.List;
import java.util.Map;

/**
 * 获取分类文件夹应用列表返回结果
 */
public class TClassFolderAppListResp {
	/**
	 * Both maps are stored and returned by reference, and either stays null if never set, so
	 * callers must check before iterating.
	 */
	@Index(1)
	public Map<Integer, List<TAppResource>> classFolderAppList;
	@Index(2)
	public int empty;
	@Index(3)
	public int recently;
	/**
	 * This field has the same name and type as the request's pageAidParams field.
	 */
	@Index(4)
	public String pageAidParams;
	@Index(5)
	public Map<Integer, List<TAppResource>> moreClassFolderAppList;

	public Map<Integer, List<TAppResource>> getClassFolderAppList() {
		return classFolderAppList;
	}

	public void setClassFolderAppList(
			Map<Integer, List<TAppResource>> classFolderAppList) {
		this.classFolderAppList = classFolderAppList;
	}

	public int getEmpty() {
		return empty;
	}

	public void setEmpty(int empty) {
		this.empty = empty;
	}

	public int getRecently() {
		return recently;
	}

	public void setRecently(int recently) {
		this.recently = recently;
	}

	public String getPageAidParams() {
		return pageAidParams;
	}

	public void setPageAidParams(String pageAidParams) {
		this.pageAidParams = pageAidParams;
	}

	public Map<Integer, List<TAppResource>> getMoreClassFolderAppList() {
		return moreClassFolderAppList;
	}

	public void setMoreClassFolderAppList(Map<Integer, List<TAppResource>> moreClassFolderAppList) {
		this.moreClassFolderAppList = moreClassFolderAppList;
	}

}
