/*
 * Mutable box holding one Object in a public field, null unless given.
 */
package com.milarix.uiengine.base;

public class ValueHolder {
	public Object value;
	
	public ValueHolder() {
		
	}
	
	public ValueHolder(Object value) {
		this.value = value;
	}
}
