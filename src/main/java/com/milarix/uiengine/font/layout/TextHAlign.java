package com.milarix.uiengine.font.layout;

/** Where a line of text sits across its box. */
public enum TextHAlign {
	LEFT, CENTER, RIGHT
}
