/*
 * Holds a feedback message as two public String fields, contact and content, with plain accessors
 * and no checks on empty values.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

public class TFeedback {
	@Index(1)
	public String contact;
	@Index(2)
	public String content;
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
