/*
 * Describes one ad with ten public @Index fields covering ids, ad type, html or image content with
 * its size, click action, link and an optional app.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

public class TClickedChapingAd {
	@Index(1)
	public String resId;
	@Index(2)
	public String packageName;
	@Index(3)
	public int adType;
	@Index(4)
	public String html;
	@Index(5)
	public String image;
	@Index(6)
	public int clickActionType;
	@Index(7)
	public String linkUrl;
	@Index(8)
	public int imageWidth;
	@Index(9)
	public int imageHeight;
	@Index(10)
	public TAppResource app;

	/**
	 * The output omits resId, packageName, imageWidth and imageHeight.
	 */
	@Override
	public String toString() {
		return "TClickedChapingAd [adType=" + adType + ", html=" + html
				+ ", image=" + image + ", clickActionType=" + clickActionType
				+ ", linkUrl=" + linkUrl + ", app=" + app + "]";
	}
}
