/*
 * Holds one wallpaper entry as plain data: fifteen public fields tagged @Index 1 to 15, with a
 * getter and setter for each. It shares several field names with TThemeResource, such as
 * resourceId, icon, dailyIcon, publishTime, groupName and tId, but here picture is a single
 * string, and there is an int type and a previewPicture string instead of the points and pricing
 * fields. The accessors do no checking, so unset strings are null and unset numbers zero.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

/**壁纸*/
public class TWallpaperResource {
	/**壁纸资源id*/
	@Index(1)
	public String resourceId;
	/**壁纸名称*/
	@Index(2)
	public String name;
	/**壁纸类型*/
	@Index(3)
	public int type;
	/**壁纸作者*/
	@Index(4)
	public String author;
	
	/**壁纸版本号*/
	@Index(5)
	public String version;
	/**壁纸源*/
	@Index(6)
	public String source;
	
	/**壁纸大小*/
	@Index(7)
	public int size;
	/**壁纸图标URL*/
	@Index(8)
	public String icon;
	
	/**壁纸截图URL*/
	@Index(9)
	public String picture;
	
	
	/**壁纸下载次数*/
	@Index(10)
	public int downloadNum;
	
	/**壁纸预览图
	 * */
	@Index(11)
	public String previewPicture;
	
	@Index(12)
	public String dailyIcon;
	
	/**发布时间*/
	@Index(13)
	public long publishTime;
	
	
	/**资源发布时的名字(属于哪个图标组)*/
	@Index(14)
	public String groupName;
	
	/**
	 * 壁纸id，区别于资源id
	 */
	@Index(15)
	public String tId;
	/**
	 * resourceId and tId are separate fields; setting one never touches the other.
	 */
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * size is an int, so its type caps it at 2147483647; the setter stores zero or negative values
	 * as given.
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

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public int getDownloadNum() {
		return downloadNum;
	}

	public void setDownloadNum(int downloadNum) {
		this.downloadNum = downloadNum;
	}

	public String getPreviewPicture() {
		return previewPicture;
	}

	public void setPreviewPicture(String previewPicture) {
		this.previewPicture = previewPicture;
	}

	public String getDailyIcon() {
		return dailyIcon;
	}

	public void setDailyIcon(String dailyIcon) {
		this.dailyIcon = dailyIcon;
	}

	public long getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(long publishTime) {
		this.publishTime = publishTime;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getTId() {
		return tId;
	}

	public void setTId(String tId) {
		this.tId = tId;
	}
}
