package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

import java.util.List;

/**
 * The search hot words, in the server's order.
 */
public class TSearchHotWordResp {

	@Index(1)
	public List<String> hotWords;
}
