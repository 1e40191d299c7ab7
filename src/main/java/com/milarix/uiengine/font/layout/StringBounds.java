package com.milarix.uiengine.font.layout;

/**
 * Size of the box a text is laid out in; 0 on an axis lets the text set it.
 */
public class StringBounds {
	public float width;
	public float height;
}
