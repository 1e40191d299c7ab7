package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

import java.util.Map;

/**
 * The client's features for a regular update: feature id to the version of the settings it holds
 * ("" for none).
 */
public class TRegularUpdateReq {
    @Index(1)
    public Map<Integer, String> featureVersions;
}
