/*
 * Links a key to a receiver; dispatch passes a value on, or the stored default when the value is
 * null, and does nothing while the target is null.
 */
package com.milarix.uiengine.utils;

/**
 * 数据绑定
 */
final class DataBinding
{
	private Object target;
	private DataReceiver receiver;
	private String key;
	private Object defaultValue;

	DataBinding(Object target, DataReceiver receiver, String key, Object defaultValue)
	{
		this.target = target;
		this.receiver = receiver;
		this.key = key;
		this.defaultValue = defaultValue;
	}

	Object getTarget()
	{
		return target;
	}

	void dispatch(Object value)
	{
		if(target != null)
		{
			if(value != null)
			{
				receiver.onReceive(value);
			}
			else
			{
				receiver.onReceive(defaultValue);
			}
		}
	}

	String getKey()
	{
		return key;
	}
}
