/*
 * Serializable response carrying a result code, an ad count, an error message and an array of
 * AdViewAD entries.
 */
package com.melrelix.livesdk.modules.banner;

import java.io.Serializable;
import java.util.Arrays;

/**
 * <p>
 * Description: 广告业务response.
 * </p>
 */
public class AdViewResp implements Serializable {
	/**
	 * 结果码.
	 */
	public int res;

	/**
	 * 广告数量.
	 */
	public int co;

	/**
	 * 错误提示.
	 */
	public String mg;

	/**
	 * 广告实体.
	 */
	public AdViewAD[] ad;

	@Override
	public String toString() {
		return "AdViewResp{" +
				"res=" + res +
				", co=" + co +
				", mg='" + mg + '\'' +
				", ad=" + Arrays.toString(ad) +
				'}';
	}

	/**
	 * Only a positive res counts as effective; zero and negative codes do not, whatever co or ad
	 * hold.
	 */
	public boolean isEffictive(){
		return res > 0;
	}
}
