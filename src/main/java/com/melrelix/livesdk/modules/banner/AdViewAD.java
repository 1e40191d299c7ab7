/*
 * Serializable holder for one ad entry inside an ad response. Its public fields are set directly
 * and described by their own comments.
 */
package com.melrelix.livesdk.modules.banner;

import com.melrelix.livesdk.utils.LogFormat;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Description: 广告数据承载实体.
 * </p>
 */
public class AdViewAD implements Serializable {
	/**
	 * 广告id.
	 */
	public String adi;

	/**
	 * 广告展现数据（json格式）.
	 */
	public String xs;

	/**
	 * 广告动作（实际展示、跳转app、跳转其他页面）.
	 */
	public int act;

	/**
	 * 广告类型（精品推荐、数据流、积分墙）.
	 */
	public int at;

	/**
	 * 广告提供平台（有米、360）.
	 */
	public String as;

	/**
	 * 启动类广告下载图片码（440*880）.
	 */
	public String aic;

	/**
	 * 广告有效期.
	 */
	public String ate;

	/**
	 * 广告跟踪id.
	 */
	public String ati;

	/**
	 * 广告状态.
	 */
	public String ast;

	/**
	 * 相关接口地址.
	 */
	public List<String> api;

	/**
	 * 提示跳转语.
	 */
	public String al;

	/**
	 * 广告失败回补方案.
	 */
	public String fallback;

	/**
	 * 广告着陆页.
	 */
	public String adl;

	/**
	 * 广告曝光链接.
	 */
	public List<String> ec;

	/**
	 * 有米广告是否开启进度广播.
	 */
	public Map<String, String[]> es;

	@Override
	public String toString() {
		// xs is passed through LogFormat.format before printing. ec is printed with an explicit
		// toString() call, so a null ec throws NullPointerException here, while the other null
		// fields print as "null".
		return "AdViewAD{" +
				"adi='" + adi + '\'' +
				", xs='" + LogFormat.format(xs) + '\'' +
				", act=" + act +
				", at=" + at +
				", as='" + as + '\'' +
				", aic='" + aic + '\'' +
				", ate='" + ate + '\'' +
				", ati='" + ati + '\'' +
				", ast='" + ast + '\'' +
				", api=" + api +
				", al='" + al + '\'' +
				", fallback='" + fallback + '\'' +
				", adl='" + adl + '\'' +
				", ec=" + ec.toString() +
				", es=" + es + //有米的进度监听
				'}';
	}
}
