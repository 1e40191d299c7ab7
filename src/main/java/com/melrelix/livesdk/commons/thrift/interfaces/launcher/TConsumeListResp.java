/*
 * Wraps one list of TWidgetResource; the getter returns the stored list itself, which stays null
 * until set.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

import java.util.List;

/**
 * 获取消耗性列表返回结果
 */
public class TConsumeListResp {
	// 消耗性的Widget资源
	@Index(1)
	public List<TWidgetResource> widgetRes;

	public List<TWidgetResource> getWidgetRes() {
		return widgetRes;
	}

	public void setWidgetRes(List<TWidgetResource> widgetRes) {
		this.widgetRes = widgetRes;
	}
}
