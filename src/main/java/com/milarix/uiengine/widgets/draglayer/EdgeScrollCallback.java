/*
 * Scrolls content when DragLayer reports the dragged pointer inside an edge strip, after a delay.
 */
package com.milarix.uiengine.widgets.draglayer;

public interface EdgeScrollCallback {
	boolean canScrollHorizontal();

	boolean canScrollVertical();

	void scrollLeft();

	void scrollRight();

	// direction: 0 left, 1 right, 2 up, 3 down
	boolean onEdgeHit(float x, float y, int direction);

	void scrollUp();

	void scrollDown();

	boolean resetEdge();
}
