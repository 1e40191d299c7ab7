/*
 * Holds one folder of app stubs: an id, a screen and cell position, a name, icon fields, a type,
 * edit and delete flags, a red-point flag and the list of AppStub entries it contains. It has only
 * getters, setters and toString. Every field keeps its Java default (0, false or null) until it is
 * set.
 */
package com.melrelix.livesdk.modules.appstubfolder.model;

import com.melrelix.livesdk.modules.appstub.model.AppStub;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization writes every field here, including the elements of stubList. Each AppStub in
 * the list must therefore be Serializable, or writing the folder fails with
 * NotSerializableException.
 */
public class StubFolder implements Serializable {
	private long folderId;
	private int screen;
	private int cellX;
	private int cellY;
	private String name;
	private String iconUrl;
	private int iconId;
	private int type;
	private boolean editable;
	private boolean deletable;

	/**
	 * Stays null until setStubList is called. The getter returns this same list, so a caller that
	 * changes it changes the folder's contents.
	 */
	private ArrayList<AppStub> stubList;

	public long getFolderId() {
		return folderId;
	}

	public void setFolderId(long folderId) {
		this.folderId = folderId;
	}

	public int getScreen() {
		return screen;
	}

	public void setScreen(int screen) {
		this.screen = screen;
	}

	public int getCellX() {
		return cellX;
	}

	public void setCellX(int cellX) {
		this.cellX = cellX;
	}

	public int getCellY() {
		return cellY;
	}

	public void setCellY(int cellY) {
		this.cellY = cellY;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isDeletable() {
		return deletable;
	}

	public void setDeletable(boolean deletable) {
		this.deletable = deletable;
	}

	public ArrayList<AppStub> getStubList() {
		return stubList;
	}

	public void setStubList(ArrayList<AppStub> stubList) {
		this.stubList = stubList;
	}

	@Override
	public String toString() {
		// The output prints stubList through each AppStub's own toString. It leaves out iconPath
		// and showRedPoint, which are declared below.
		return "StubFolder [folderId=" + folderId + ", screen=" + screen + ", x=" + cellX + ", y=" + cellY + ", name="
				+ name + ", iconUrl=" + iconUrl + ", iconId=" + iconId + ", type=" + type + ", editable=" + editable
				+ ", deletable=" + deletable + ", stubList=" + stubList + "]";
	}

	/**
	 * Declared after toString and not included in its output.
	 */
	private String iconPath;

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	/**
	 * Like iconPath, this flag does not appear in toString, so logged folders do not show it.
	 */
	private boolean showRedPoint;

	public boolean isShowRedPoint() {
		return showRedPoint;
	}

	public void setShowRedPoint(boolean showRedPoint) {
		this.showRedPoint = showRedPoint;
	}

}
