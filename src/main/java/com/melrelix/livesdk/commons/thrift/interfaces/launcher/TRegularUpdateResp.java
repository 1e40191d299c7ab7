package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

import java.util.List;
import java.util.Map;

/**
 * The server's answer to a regular update: its feature list (module name to 1 on, 0 off) and the
 * actions for the client to carry out.
 */
public class TRegularUpdateResp {
    @Index(1)
    public Map<String, Integer> features;
    @Index(2)
    public List<TUpdateAction> actions;
}
