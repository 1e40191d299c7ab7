/*
 * Declares the weather service contract as the nested Iface interface: look up a city from
 * latitude and longitude, search cities by keyword, and fetch a TWeather given a city id,
 * coordinates and days and hours ints. Every call takes a TUserInfo first, names each parameter
 * with @ParameterName, and may throw TWeatherException or another TException.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.ParameterName;
import com.melrelix.livesdk.commons.thrift.interfaces.userinfo.TUserInfo;

import java.util.List;

import org.apache.thrift.TException;

/** 天气服务*/
public class TWeatherService {
	public interface Iface {

		/**
		 * 通过经纬度获取城市信息
		 **/
		public TCity getCity(@ParameterName("userInfo") TUserInfo userInfo, @ParameterName("lat") double lat,
				@ParameterName("lon") double lon) throws TWeatherException, TException;

		/**
		 * 通过关键字获取匹配的城市列表
		 * 
		 * @param keyword
		 *            搜索关键字
		 * @return 城市列表
		 **/
		public List<TCity> getCities(@ParameterName("userInfo") TUserInfo userInfo,
				@ParameterName("keyword") String keyword) throws TWeatherException, TException;

		/**
		 * 获取天气数据
		 * 
		 * @param cityId
		 *            城市的id
		 * @param lat
		 *            纬度
		 * @param lon
		 *            经度
		 * @return TWeather 天气信息
		 **/
		public TWeather getWeather(@ParameterName("userInfo") TUserInfo userInfo,
				@ParameterName("cityId") String cityId, @ParameterName("lat") double lat,
				@ParameterName("lon") double lon, @ParameterName("days") int days,
				@ParameterName("hours") int hours) throws TWeatherException, TException;
	}
}
