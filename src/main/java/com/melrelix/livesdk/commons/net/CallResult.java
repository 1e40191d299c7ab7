/*
 * Holds a success flag and an arbitrary tag; both setters return this, so calls can be chained.
 */
package com.melrelix.livesdk.commons.net;

public class CallResult {

	private Object tag;
	private boolean success; 
	
	public Object getTag() {
		return tag;
	}

	public CallResult setTag(Object tag) {
		this.tag = tag;
		return this;
	}

	public boolean isSuccess() {
		return success;
	}

	public CallResult setSuccess(boolean success) {
		this.success = success;
		return this;
	}
	
}
