package com.melrelix.livesdk.commons.thrift.interfaces.userinfo;

/**
 * Named only by a service signature; no caller reads its fields.
 */
public class TActiveResult {
}
