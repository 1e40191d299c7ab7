/*
 * Response of getLqWidgetList wrapping a single List of TLqWidget. The setter stores the list
 * reference as given, so later edits to that list show through the getter.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

import java.util.List;

/**
 * 获取活起来的模板的Widget内容结果
 */
public class TLqWidgetListResp {

    // widget列表
    @Index(1)
    public List<TLqWidget> lqWidgetList;

	public List<TLqWidget> getLqWidgetList() {
		return lqWidgetList;
	}

	public void setLqWidgetList(List<TLqWidget> lqWidgetList) {
		this.lqWidgetList = lqWidgetList;
	}
}
