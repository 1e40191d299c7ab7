/*
 * Holds one life-index entry as three public, @Index-numbered text fields: a type, a result and a
 * short tip. The getters and setters only read or assign them, and nothing here parses or
 * validates the strings.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

/**
 * 生活指数信息
 */
public class TLifeExponent {
	//类型
    @Index(1)
    public String type;    
    //生活指数结果
    @Index(2)
    public String desc;   
    //生活指数简洁描述
    @Index(3)
    public String tips;
    
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getTips() {
		return tips;
	}
	public void setTips(String tips) {
		this.tips = tips;
	}
}
