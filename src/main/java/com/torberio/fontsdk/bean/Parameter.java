/*
 * Holds public default settings: two values taken from Constant and a label string.
 */
package com.torberio.fontsdk.bean;

import com.torberio.fontsdk.Constant;

public class Parameter {
	
	public Parameter() {
	}		
	
	public String baseUrl = Constant.fontDir;
	public String appKey = Constant.cacheDir;
	public String backText = "返回";
	
}
