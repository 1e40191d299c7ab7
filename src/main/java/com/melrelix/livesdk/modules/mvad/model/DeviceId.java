/*
 * One identifier string tagged with integer codes for its kind and hash type.
 */
package com.melrelix.livesdk.modules.mvad.model;

public class DeviceId {
    public int device_id_type;
    public String device_id;
    public int hash_type;
}
