/*
 * Device description made of integer codes for OS, screen and carrier, brand and model strings,
 * and a list of DeviceId entries.
 */
package com.melrelix.livesdk.modules.mvad.model;

import java.util.List;

public class Device {
    public int os_type;
    public String os_version;
    public int screen_width;
    public int screen_height;
    public int screen_density;
    public int screen_orientation;
    public int device_type;
    public String brand;
    public String model;
    public int carrier_id;
    public List<DeviceId> device_id;
}
