/*
 * Holds one ad's weight, name, description, URL, package name and type, plus a random non-negative
 * id fixed at construction; toString is the only member that reads them.
 */
package com.torberio.font.data.bean;

import java.util.Random;

public class LocalAds {

	private int weight;
	private int randomId = new Random().nextInt(Integer.MAX_VALUE);
	private String adsName;
	private String adsDesc;
	private String adsUrl;
	private String adsPackageName;
	private String adType;
	@Override
	public String toString() {
		return "LocalAds [weight=" + weight + ", id=" + randomId + ", adsName="
				+ adsName + ", adsDesc=" + adsDesc + ", adsUrl=" + adsUrl
				+ ", adsPackageName=" + adsPackageName + ", adType=" + adType
				+ "]";
	}

}
