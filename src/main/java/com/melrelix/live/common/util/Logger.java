package com.melrelix.live.common.util;

/**
 * The store's log helper; each BaseActvity holds one.
 */
public class Logger {
}
