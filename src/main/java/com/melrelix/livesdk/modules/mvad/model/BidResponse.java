/*
 * Response record pairing a bid string with a list of Ad entries; toString prints both fields.
 */
package com.melrelix.livesdk.modules.mvad.model;

import java.util.List;

public class BidResponse {
    public String bid;
    public List<Ad> ads;

    @Override
    public String toString() {
        return "BidResponse{" +
                "bid='" + bid + '\'' +
                ", ads=" + ads +
                '}';
    }
}
