/*
 * Empty class with no fields or methods, usable as a marker type.
 */
package com.melrelix.livesdk.modules.banner.model;

public class ClearCompleteEvent2 {
}
