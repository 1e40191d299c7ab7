/*
 * Maps the build's distribution channel to the ad ids used by the ad screens. Each getter reads
 * the channel from ClientInfo and tests fixed groups of channel strings in order, and the first
 * match decides the id. Every getter has its own fallback for unlisted channels. The groups are
 * not the same in every getter, so one channel can fall into a group in one getter and into the
 * fallback in another.
 */
package com.melrelix.livesdk.modules.adsdk.gdt;

import android.content.ContextWrapper;

import com.melrelix.livesdk.commons.ApplicationContext;
import com.melrelix.livesdk.commons.info.ClientInfo;
import com.melrelix.livesdk.utils.StringUtils;

public class GdtConstants {
	
	public static int GDT_OLD = 0;
	public static int GDT_NEW = 1;
	
	
	
	
	
	// The ids below are chosen by the distribution channel of the build.
	public static String getAppId(){
		String appId ;
		// The channel is looked up on every call rather than cached, and the cast requires the
		// application context to be a ContextWrapper.
		String channel = ClientInfo.getChannelId((ContextWrapper)ApplicationContext.getContext());
		// Channel 212905 and the five-channel group starting with 211920 both get GDT_APP_ID_1
		// here, while getBannerId and the other getters give them different ids.
		if(StringUtils.equals(channel, "212905")){
			appId = "GDT_APP_ID_1";
		}else if(StringUtils.equals(channel, "212322")
				|| StringUtils.equals(channel, "213538")
				|| StringUtils.equals(channel,"213057")
				|| StringUtils.equals(channel, "212900")
				|| StringUtils.equals(channel, "213827")
				){  
			appId = "GDT_APP_ID_2";
		}else if(StringUtils.equals(channel, "213537")
				|| StringUtils.equals(channel, "213557")
				|| StringUtils.equals(channel, "213556")){
			appId = "GDT_APP_ID_3";
		}else if(StringUtils.equals(channel, "211920")
				|| StringUtils.equals(channel, "211865")
				|| StringUtils.equals(channel, "212099")
				|| StringUtils.equals(channel, "211744")
				|| StringUtils.equals(channel, "212034")){
			appId = "GDT_APP_ID_1";
		}else{
			// Unlisted channels, e.g. "999999", get GDT_APP_ID_4.
			appId = "GDT_APP_ID_4";
		}
		
		return appId;
		
	}
	
	
	
	
	public static String getBannerId(){
		String bannerId ;
		String channel = ClientInfo.getChannelId((ContextWrapper)ApplicationContext.getContext());
		
		
		// Unlisted channels fall back to GDT_BANNER_ID_1, the same id as channel 212905, while the
		// 211920 group gets GDT_BANNER_ID_4.
		if(StringUtils.equals(channel, "212905")){
			bannerId = "GDT_BANNER_ID_1";
		}else if(StringUtils.equals(channel, "212322")
				|| StringUtils.equals(channel, "213538")
				|| StringUtils.equals(channel,"213057")
				|| StringUtils.equals(channel, "212900")
				|| StringUtils.equals(channel, "213827")
				){  
			bannerId = "GDT_BANNER_ID_2";
		}else if(StringUtils.equals(channel, "213537")
				|| StringUtils.equals(channel, "213557")
				|| StringUtils.equals(channel, "213556")){
			bannerId = "GDT_BANNER_ID_3";
		}else if(StringUtils.equals(channel, "211920")
				|| StringUtils.equals(channel, "211865")
				|| StringUtils.equals(channel, "212099")
				|| StringUtils.equals(channel, "211744")
				|| StringUtils.equals(channel, "212034")){
			
			bannerId = "GDT_BANNER_ID_4";
		}else{
			bannerId = "GDT_BANNER_ID_1";
		}

		
		return bannerId;
		
	}
	
	
	
	public static String getInterId(){
		String interId ;
		String channel = ClientInfo.getChannelId((ContextWrapper)ApplicationContext.getContext());
		
		// Uses the same groups as getAppId, with one id per group and GDT_INTER_ID_5 for unlisted
		// channels.
		if(StringUtils.equals(channel, "212905")){
			interId = "GDT_INTER_ID_1";
		}else if(StringUtils.equals(channel, "212322")
				|| StringUtils.equals(channel, "213538")
				|| StringUtils.equals(channel,"213057")
				|| StringUtils.equals(channel, "212900")
				|| StringUtils.equals(channel, "213827")
				){  
			interId = "GDT_INTER_ID_2";
		}else if(StringUtils.equals(channel, "213537")
				|| StringUtils.equals(channel, "213557")
				|| StringUtils.equals(channel, "213556")){
			interId = "GDT_INTER_ID_3";
		}else if(StringUtils.equals(channel, "211920")
				|| StringUtils.equals(channel, "211865")
				|| StringUtils.equals(channel, "212099")
				|| StringUtils.equals(channel, "211744")
				|| StringUtils.equals(channel, "212034")){
			
			interId = "GDT_INTER_ID_4";
		}else{
			interId = "GDT_INTER_ID_5";
		}
		
		return interId;
		
		
	}
	
	
	
	public static String getSplashId(){
		String splashId ;
		String channel = ClientInfo.getChannelId((ContextWrapper)ApplicationContext.getContext());
		
		
		// The second group differs from the other getters: it lists 212598 and 212438 instead of
		// 213538, 213057 and 213827. So channel 213538 gets GDT_APP_ID_2 from getAppId but falls
		// through to GDT_SPLASH_ID_5 here.
		if(StringUtils.equals(channel, "212905")){
			splashId = "GDT_SPLASH_ID_1";
		}else if(StringUtils.equals(channel, "212322")
				|| StringUtils.equals(channel, "212598")
				|| StringUtils.equals(channel,"212438")
				|| StringUtils.equals(channel, "212900")
			){  
			splashId = "GDT_SPLASH_ID_2";
		}else if(StringUtils.equals(channel, "213537")
				|| StringUtils.equals(channel, "213557")
				|| StringUtils.equals(channel, "213556")){
			splashId = "GDT_SPLASH_ID_3";
		}else if(StringUtils.equals(channel, "211920")
				|| StringUtils.equals(channel, "211865")
				|| StringUtils.equals(channel, "212099")
				|| StringUtils.equals(channel, "211744")
				|| StringUtils.equals(channel, "212034")){
			
			splashId = "GDT_SPLASH_ID_4";
		}else{
			splashId = "GDT_SPLASH_ID_5";
		}
		
		
		return splashId;
	}
	
	
	public static String getNativeId(){
		String nativeId ;
		String channel = ClientInfo.getChannelId((ContextWrapper)ApplicationContext.getContext());
		
		// Only the first two groups are matched; every other channel, including those the other
		// getters list, gets GDT_NATIVE_ID_3.
		if(StringUtils.equals(channel, "212905")){
			nativeId = "GDT_NATIVE_ID_1";
		}else if(StringUtils.equals(channel, "212322")
				|| StringUtils.equals(channel, "213538")
				|| StringUtils.equals(channel,"213057")
				|| StringUtils.equals(channel, "212900")
				|| StringUtils.equals(channel, "213827")
				){  
			nativeId = "GDT_NATIVE_ID_2";
		}else{
			nativeId = "GDT_NATIVE_ID_3";
		}
		
		
		return nativeId;
	}
	
	
	public static String getNativeSplashId(){
		String splashId ;
		String channel = ClientInfo.getChannelId((ContextWrapper)ApplicationContext.getContext());

		// The result does not depend on the channel read above, so every channel gets the same id.
		splashId = "GDT_NATIVE_SPLASH_ID";
		
		return splashId;
		
	}
	
}
