/*
 * Wraps the list of TBannerResource entries; the setter stores the caller's list itself, and the
 * getter returns it, null until set.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

import java.util.List;

/**
 * 获取Banner列表返回结果
 */
public class TGetBannerListResp {
	// Banner列表
	@Index(1)
	public List<TBannerResource> bannerList;

	public List<TBannerResource> getBannerList() {
		return bannerList;
	}

	public void setBannerList(List<TBannerResource> bannerList) {
		this.bannerList = bannerList;
	}
}
