/*
 * Requests app lists by type id, paged with offset and length, plus an opaque pageAidParams
 * string; all five fields are public and tagged @Index 1 to 5.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

import java.util.List;

public class TClassFolderAppListReq {
	/**
	 * The setter keeps a reference to the caller's list, not a copy, so later changes to that list
	 * show through the getter.
	 */
	@Index(1)
	public List<Integer> lqAppTypeIds;
	@Index(2)
	public int type;
	@Index(3)
	public int offset;
	@Index(4)
	public int length;
	@Index(5)
	public String pageAidParams;

	public List<Integer> getLqAppTypeIds() {
		return lqAppTypeIds;
	}

	public void setLqAppTypeIds(List<Integer> lqAppTypeIds) {
		this.lqAppTypeIds = lqAppTypeIds;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public String getPageAidParams() {
		return pageAidParams;
	}

	public void setPageAidParams(String pageAidParams) {
		this.pageAidParams = pageAidParams;
	}
}
