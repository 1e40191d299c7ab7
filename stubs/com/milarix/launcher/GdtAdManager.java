package com.milarix.launcher;

/**
 * Stand-in for the GDT ad network's manager: see AdManager.
 */
public class GdtAdManager extends AdManager {
}
