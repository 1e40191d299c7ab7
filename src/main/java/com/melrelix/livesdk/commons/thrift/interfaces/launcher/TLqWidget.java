/*
 * Describes one widget resource: its resource id, package name and per-version widget id; display
 * name and description; an int version code beside a version-name string; publish time as a long;
 * download size; icon and link URLs; a spanx/spany footprint; and download count and method. It is
 * the element type of TLqWidgetListResp's list and the single result of getLqWidgetInfo. The
 * fifteen public fields are numbered 1 to 15 by @Index, and each accessor only reads or assigns
 * one of them.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

/**
 * 活起来的widget内容
 */
public class TLqWidget {

    // widget的资源id
    @Index(1)
    public String resourceId;
    
    // widget的名称
    @Index(2)
    public String name;

    // widget的包名
    @Index(3)
    public String packageName;

    // widget的描述
    @Index(4)
    public String description;

    // widget的内部version
    @Index(5)
    public int versionCode;

    // widget的版本名
    @Index(6)
    public String version;

    // widget在该版本中的唯一表示Id，用于区分不同版本的widget。
    @Index(7)
    public String widgetId;

    // 发布时间
    @Index(8)
    public long publishTime;

    // 需要下载的Apk大小
    @Index(9)
    public int size;

    // 用于展示的图标url
    @Index(10)
    public String icon;

    // widget Spanx
    @Index(11)
    public int spanx;

    // widget Spany
    @Index(12)
    public int spany;

    // 下载量
    @Index(13)
    public int downloadNum;

    // 下载方式
    @Index(14)
    public int downloadWay;

    // 链接url
    @Index(15)
    public String linkUrl;
    
	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Two version fields exist, this int and the version string; nothing here keeps them
	 * consistent, so set both together.
	 */
	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getWidgetId() {
		return widgetId;
	}

	public void setWidgetId(String widgetId) {
		this.widgetId = widgetId;
	}

	public long getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(long publishTime) {
		this.publishTime = publishTime;
	}

	/**
	 * An int, unlike TLockerEngine's long size, so values beyond 2147483647 cannot be held here.
	 */
	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * spanx and spany are separate ints with no range check; a widget four cells by two is stored
	 * as spanx 4 and spany 2.
	 */
	public int getSpanx() {
		return spanx;
	}

	public void setSpanx(int spanx) {
		this.spanx = spanx;
	}

	public int getSpany() {
		return spany;
	}

	public void setSpany(int spany) {
		this.spany = spany;
	}

	public int getDownloadNum() {
		return downloadNum;
	}

	public void setDownloadNum(int downloadNum) {
		this.downloadNum = downloadNum;
	}

	/**
	 * downloadWay is a bare int whose values this class does not define.
	 */
	public int getDownloadWay() {
		return downloadWay;
	}

	public void setDownloadWay(int downloadWay) {
		this.downloadWay = downloadWay;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
}
