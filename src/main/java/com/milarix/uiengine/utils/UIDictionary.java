package com.milarix.uiengine.utils;

import java.util.LinkedHashMap;

/**
 * Named values, kept in the order they were put.
 */
public final class UIDictionary extends LinkedHashMap<String, Object> {
}
