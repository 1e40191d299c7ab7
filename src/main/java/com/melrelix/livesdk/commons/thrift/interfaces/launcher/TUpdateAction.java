/*
 * Describes one update action as an int action code plus a parameter string, both stored and
 * returned as given; nothing here parses the string or checks the code.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

/**更新动作的配置*/
public class TUpdateAction {

	/**动作代号*/
	@Index(1)
	public int actionId;
	
	/**参数字符串*/
	@Index(2)
	public String parameters;

	public int getActionId() {
		return actionId;
	}

	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

	public String getParameters() {
		return parameters;
	}

	public void setParameters(String parameters) {
		this.parameters = parameters;
	}
	
	
}
