/*
 * Holds the state of one drag, created by DragLayer.startDrag and passed to its source, targets
 * and listeners.
 */
package com.milarix.uiengine.widgets.draglayer;

import com.milarix.uiengine.nodes.Node;

public class DragInfo {
	public Node dragView;
	public Node dragNode;
	public DragSource source;
	public Object dragData;
	public boolean animating = true;
	public boolean dropping;
	public boolean cancelled;
}
