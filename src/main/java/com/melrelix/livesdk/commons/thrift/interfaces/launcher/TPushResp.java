package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

import java.util.List;

/**
 * The pushes for the client, each a resource (an app) to announce.
 */
public class TPushResp {
    @Index(1)
    public List<TAppResource> pushList;
}
