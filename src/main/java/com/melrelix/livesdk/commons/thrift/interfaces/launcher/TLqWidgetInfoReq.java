/*
 * Request for getLqWidgetInfo that names a template by resourceId and one of its widgets by
 * lqWidgetId. Both are public, @Index-tagged strings with plain accessors, and neither is checked
 * for null or empty here.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

/**
 * 获取活起来的模板的Widget内容请求参数
 */
public class TLqWidgetInfoReq {

    // 模板的资源Id
    @Index(1)
    public String resourceId;

    // widget的ID
    @Index(2)
    public String lqWidgetId;
    
	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getLqWidgetId() {
		return lqWidgetId;
	}

	public void setLqWidgetId(String lqWidgetId) {
		this.lqWidgetId = lqWidgetId;
	}
}
