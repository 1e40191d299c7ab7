/*
 * Holds one theme entry as plain data: twenty-six public fields, each tagged with a distinct
 * @Index number from 1 to 26, and a getter and setter for each. The accessors only read or assign
 * the matching field, so the public fields and the accessors reach the same state. Nothing here
 * checks values, so numbers stay zero and references null until set. The topic, try-luck and
 * widget types in this package carry this class as a list element or a field.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

import java.util.List;

/**主题*/
public class TThemeResource {

	/**主题id*/
	@Index(1)
	public String resourceId;
	/**主题名称*/
	@Index(2)
	public String name;
	/**主题作者id*/
	@Index(3)
	public String author;
	/**主题版本号*/
	@Index(4)
	public String version;
	/**资源来源*/
	@Index(5)
	public String source;
	/**文件大小*/
	@Index(6)
	public int size;
	/**主题icon URL*/
	@Index(7)
	public String icon;
	/**主题截图URL 列表*/
	@Index(8)
	public List<String> picture;
	/**下载地址*/
	@Index(9)
	public String downloadUrl;
	/**下载次数*/
	@Index(10)
	public int downloadNum;
	/**积分*/
	@Index(11)
	public int points;
	@Index(12)
	public String dailyIcon;
	/**特定机型列表中的主题图标*/
	@Index(13)
	public String zteIcon;
	/**特定机型专享消耗积分*/
	@Index(14)
	public int consumePoints;
	/**积分标识*/
	@Index(15)
	public int pointsFlag;
	/**资源发布时间*/
	@Index(16)
	public long publishTime;
	/**资源发布时的名字(属于哪个图标组)*/
	@Index(17)
	public String groupName;
	/**消费金额*/
	@Index(18)
	public double consumeMoney;
	/**是否购买过*/
	@Index(19)
	public int isPurchased;
	
	/**主题的横屏截图*/
	@Index(20)
	public String lateralPic;
	
	/**主题apk的包名*/
	@Index(21)
	public String themePkg;
	
	/**主题的介绍*/
	@Index(22)
	public String introduction;
	
	/**主题的桌面icon图片 url*/
	@Index(23)
	public String desktopIcon;
	
	/**主题的代表颜色*/
	@Index(24)
	public String color;
	
	/**主题的点击动作类型*/
	@Index(25)
	public int clickActionType;
	
	/**区别于资源id 的主题id*/
	@Index(26)
	public String tId;
	
	/**
	 * Each getter and setter below returns or overwrites exactly one field with no validation, so
	 * a null or empty string passes through unchanged.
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
	 * Returns the stored list reference itself, not a copy, so a caller that adds or removes
	 * screenshot URLs changes this object; it is null when never set.
	 */
	public List<String> getPicture() {
		return picture;
	}
	/**
	 * Keeps the caller's list reference as is, so later changes the caller makes to that list show
	 * up here.
	 */
	public void setPicture(List<String> picture) {
		this.picture = picture;
	}
	public String getDownloadUrl() {
		return downloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public int getDownloadNum() {
		return downloadNum;
	}
	public void setDownloadNum(int downloadNum) {
		this.downloadNum = downloadNum;
	}
	public int getPoints() {
		return points;
	}
	public void setPoints(int points) {
		this.points = points;
	}
	public String getDailyIcon() {
		return dailyIcon;
	}
	public void setDailyIcon(String dailyIcon) {
		this.dailyIcon = dailyIcon;
	}
	public String getZteIcon() {
		return zteIcon;
	}
	public void setZteIcon(String zteIcon) {
		this.zteIcon = zteIcon;
	}
	public int getConsumePoints() {
		return consumePoints;
	}
	public void setConsumePoints(int consumePoints) {
		this.consumePoints = consumePoints;
	}
	public int getPointsFlag() {
		return pointsFlag;
	}
	public void setPointsFlag(int pointsFlag) {
		this.pointsFlag = pointsFlag;
	}
	/**
	 * publishTime is a long; this class applies no unit, time zone or conversion to it.
	 */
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
	/**
	 * consumeMoney is a double, so amounts are binary floating point, and a value such as 0.1 is
	 * held only approximately.
	 */
	public double getConsumeMoney() {
		return consumeMoney;
	}
	public void setConsumeMoney(double consumeMoney) {
		this.consumeMoney = consumeMoney;
	}
	/**
	 * isPurchased is an int rather than a boolean; any integer passes through, and an unset field
	 * reads as zero.
	 */
	public int getIsPurchased() {
		return isPurchased;
	}
	public void setIsPurchased(int isPurchased) {
		this.isPurchased = isPurchased;
	}
	public String getLateralPic() {
		return lateralPic;
	}
	public void setLateralPic(String lateralPic) {
		this.lateralPic = lateralPic;
	}
	public String getThemePkg() {
		return themePkg;
	}
	public void setThemePkg(String themePkg) {
		this.themePkg = themePkg;
	}
	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public String getDesktopIcon() {
		return desktopIcon;
	}
	public void setDesktopIcon(String desktopIcon) {
		this.desktopIcon = desktopIcon;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public int getClickActionType() {
		return clickActionType;
	}
	public void setClickActionType(int clickActionType) {
		this.clickActionType = clickActionType;
	}
	/**
	 * Named getTId and setTId after the tId field; tId and resourceId are separate fields, and
	 * setting one never changes the other.
	 */
	public String getTId() {
		return tId;
	}
	public void setTId(String tId) {
		this.tId = tId;
	}
	
	
	

}
