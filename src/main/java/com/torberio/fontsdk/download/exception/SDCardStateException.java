/*
 * Checked exception with no message or cause, so callers can only tell it apart by its type.
 */
package com.torberio.fontsdk.download.exception;

public class SDCardStateException extends Exception {

    public SDCardStateException() {
        super();
    }

}
