/*
 * Notified by DragLayer when a drag starts and after its view is removed.
 */
package com.milarix.uiengine.widgets.draglayer;

import com.milarix.uiengine.nodes.Node;

public interface DragListener {
	public void onDragStart(DragSource source, Node dragNode, Object dragData, int mode);
	
	public void onDragEnd();
}
