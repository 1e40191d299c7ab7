/*
 * Holds the string targets of one interaction (URL, deeplink, phone, mail, message); toString
 * wraps each in quotes, so a null field prints as 'null'.
 */
package com.melrelix.livesdk.modules.mvad.model;

public class Interaction {
    public String url;
    public String deeplink;
    public String phone;
    public String mail;
    public String msg;

    @Override
    public String toString() {
        return "Interaction{" +
                "url='" + url + '\'' +
                ", deeplink='" + deeplink + '\'' +
                ", phone='" + phone + '\'' +
                ", mail='" + mail + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
