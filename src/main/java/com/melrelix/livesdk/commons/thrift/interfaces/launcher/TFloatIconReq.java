/*
 * Requests a float icon with supported ad types, client package, version tag and a newcomer flag;
 * toString prints all four, quoting the two strings.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

import java.util.List;

public class TFloatIconReq {

	@Index(1)
    public List<Integer> supportAdTypes;

    @Index(2)
    public String pkg;							// 客户端包名

	@Index(3)
    public String versionTag;

	@Index(4)
    public int isNew; // 是否新手 1：是新用户，0：否，3：预加载

	@Override
	public String toString() {
		return "TFloatIconReq{" +
				"supportAdTypes=" + supportAdTypes +
				", pkg='" + pkg + '\'' +
				", versionTag='" + versionTag + '\'' +
				", isNew=" + isNew +
				'}';
	}
}
