/*
 * Declares an empty type with no fields or methods of its own.
 */
package com.torberio.font.download.utils;

public class FailReason {
}
