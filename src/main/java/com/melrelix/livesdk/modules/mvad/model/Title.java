/*
 * Wraps a single text string; toString prints it in single quotes.
 */
package com.melrelix.livesdk.modules.mvad.model;

public class Title {
    public String text;

    @Override
    public String toString() {
        return "Title{" +
                "text='" + text + '\'' +
                '}';
    }
}
