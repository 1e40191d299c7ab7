package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

/**
 * Named only by a service signature; no caller reads its fields.
 */
public class TSearchHotWordReq {
}
