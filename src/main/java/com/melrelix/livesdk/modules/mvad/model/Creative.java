/*
 * Record of one creative in a response, carrying interaction targets, Adm content, a package name
 * and the event tracking list; toString prints every field.
 */
package com.melrelix.livesdk.modules.mvad.model;

import java.util.List;

public class Creative {
    public int banner_id;
    public int adspace_slot_seq;
    /**
     * Here open_type and interaction_type are strings, while Adspace holds them as an int and an
     * int array, so values cannot be copied between the two classes directly.
     */
    public String open_type;
    public String interaction_type;
    public Interaction interaction_object;
    public String package_name;
    public String adm_type;
    public Adm adm;
    public List<EventTrack> event_track;

    @Override
    public String toString() {
        return "Creative{" +
                "banner_id=" + banner_id +
                ", adspace_slot_seq=" + adspace_slot_seq +
                ", open_type=" + open_type +
                ", interaction_type=" + interaction_type +
                ", interaction_object=" + interaction_object +
                ", package_name='" + package_name + '\'' +
                ", adm_type=" + adm_type +
                ", adm=" + adm +
                ", event_track=" + event_track +
                '}';
    }
}
