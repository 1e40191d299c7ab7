/*
 * Plain mutable holder for one ad item: texts, image and icon links, click and impression tracking
 * values, and download state. YoumiResponse carries a list of these.
 */
package com.melrelix.livesdk.modules.banner.model;

import java.io.File;
import java.util.ArrayList;

public class AdModel {
	public String trackid;

	public int adtype;
	public String img;
	public String title;
	public String desc;
	public String icon;
	public String appName;
	public int downloadId;
	public File storeFile;
	public String click;
	public ArrayList<String> imp;
	public String pk;
	public String pn;

	@Override
	public String toString() {
		// pk is not included here, so it never appears in logged output.
		return "AdModel{" +
				"imp=" + imp +
				", click='" + click + '\'' +
				", trackid='" + trackid + '\'' +
				", adtype=" + adtype +
				", img='" + img + '\'' +
				", title='" + title + '\'' +
				", desc='" + desc + '\'' +
				", icon='" + icon + '\'' +
				", appName='" + appName + '\'' +
				", downloadId=" + downloadId +
				", storeFile=" + storeFile +
				", pn='" + pn + '\'' +
				'}';
	}
}
