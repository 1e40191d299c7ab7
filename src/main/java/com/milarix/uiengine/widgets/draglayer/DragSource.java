/*
 * The origin of a drag, told how each drop ended.
 */
package com.milarix.uiengine.widgets.draglayer;

public interface DragSource {

	/**
	 * animate is true only for a fling drop; target is null on cancel or when nothing was under
	 * the point.
	 */
	void onDrop(DropTarget target, DragInfo dragInfo, boolean animate,
			boolean accepted);

	boolean acceptsFling();

	void finishDropAnimation();
}
