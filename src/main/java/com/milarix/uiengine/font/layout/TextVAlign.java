package com.milarix.uiengine.font.layout;

/** Where the lines of a text sit down their box. */
public enum TextVAlign {
	TOP, CENTER, BOTTOM
}
