/*
 * A node that DragLayer hit-tests during a drag; it gets enter, hover and exit as the pointer
 * moves, then a drop call on release.
 */
package com.milarix.uiengine.widgets.draglayer;

import com.badlogic.gdx.math.Vector2;

public interface DropTarget {
	void onDragEnter(DragInfo dragInfo);

	void onDragHover(DragInfo dragInfo);

	void onDragExit(DragInfo dragInfo);

	void onDragMove(DragInfo dragInfo, Vector2 fling);

	boolean acceptDrop(DragInfo dragInfo);

	boolean isDropEnabled();

	void onDropped(DragInfo dragInfo);

	/**
	 * A non-null result replaces this target; null keeps it.
	 */
	DropTarget redirectTarget(DragInfo dragInfo);
}
