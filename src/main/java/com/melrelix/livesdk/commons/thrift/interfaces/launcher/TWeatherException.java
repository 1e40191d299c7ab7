/*
 * Checked exception for the weather service calls, carrying an error code and a description as
 * strings, with accessors and a toString that prints both.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

import org.apache.thrift.TException;

public class TWeatherException extends TException {
	
	/**
	 * 错误码
	 **/
	@Index(1)
	public String errorCode;
	
	
	 
	/**
	 * 错误描述
	 **/
	@Index(2)
	public String errorDesc;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}

	@Override
	public String toString() {
		// Builds TWeatherException(errorCode:..., errorDesc:...) and prints null for an unset
		// field; with code E1 and no description the result is TWeatherException(errorCode:E1,
		// errorDesc:null).
		StringBuilder sb = new StringBuilder("TWeatherException(");
		boolean first = true;

		sb.append("errorCode:");
		if (this.errorCode == null) {
			sb.append("null");
		} else {
			sb.append(this.errorCode);
		}
		// first is cleared just before the test, so the comma separator is always written.
		first = false;
		if (!first)
			sb.append(", ");
		sb.append("errorDesc:");
		if (this.errorDesc == null) {
			sb.append("null");
		} else {
			sb.append(this.errorDesc);
		}
		sb.append(")");
		return sb.toString();
	}
	
}
