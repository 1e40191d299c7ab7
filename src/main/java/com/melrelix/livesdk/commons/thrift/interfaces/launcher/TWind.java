/*
 * Wind data as four strings: speed value, speed unit, direction and phrase. The speed value is a
 * string, not a number, so arithmetic needs parsing first; each accessor stores or returns its
 * field unchanged.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

/**风力信息*/
public class TWind {
	/**风力度数*/
	@Index(1)
    public String speedValue;
    
	/**风力单位*/
	@Index(2)
    public String speedUnit;
    
	/**风的方向*/
	@Index(3)
    public String direction;
    
	/**风的等级*/
	@Index(4)
    public String phrase;

	public String getSpeedValue() {
		return speedValue;
	}

	public void setSpeedValue(String speedValue) {
		this.speedValue = speedValue;
	}

	public String getSpeedUnit() {
		return speedUnit;
	}

	public void setSpeedUnit(String speedUnit) {
		this.speedUnit = speedUnit;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getPhrase() {
		return phrase;
	}

	public void setPhrase(String phrase) {
		this.phrase = phrase;
	}
	
	
}
