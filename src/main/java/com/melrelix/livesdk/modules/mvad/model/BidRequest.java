/*
 * Request record bundling caller identity, IP and user-agent strings, a Device, an App, location
 * as strings and the list of Adspace slots.
 */
package com.melrelix.livesdk.modules.mvad.model;

import java.util.List;

public class BidRequest {
    public String bid;
    public String uid;
    public String ip;
    public String user_agent;
    public Device device;
    public App app;
    public String longitude;
    public String latitude;
    public String ext;
    public List<Adspace> adspaces;
    public int network_type;
}
