/*
 * Groups an Img, a Title, a logo string and a description; toString nests the img and title
 * renderings.
 */
package com.melrelix.livesdk.modules.mvad.model;

public class Native {
    public Img img;
    public Title title;
    public String logo;
    public String desc;

    @Override
    public String toString() {
        return "Native{" +
                "img=" + img +
                ", title=" + title +
                ", logo='" + logo + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
