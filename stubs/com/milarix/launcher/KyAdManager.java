package com.milarix.launcher;

/**
 * Stand-in for the KY ad network's manager: see AdManager.
 */
public class KyAdManager extends AdManager {
}
