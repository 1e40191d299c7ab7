/*
 * Plain record of one requested ad slot: its id, integer type and position codes, size, allowed
 * interaction codes and text hints.
 */
package com.melrelix.livesdk.modules.mvad.model;

public class Adspace {
    public String adspace_id;
    public int adspace_type;
    public int adspace_position;
    public int open_type;
    public int[] interaction_type;
    public int width;
    public int height;
    public boolean allowed_html;
    public String channel;
    public String keywords;
    public int impression_num;
}
