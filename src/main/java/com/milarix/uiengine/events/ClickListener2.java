/*
 * Callback that receives a click from a TouchableNode together with its touch event.
 */
package com.milarix.uiengine.events;

import com.milarix.uiengine.nodes.TouchableNode;

public interface ClickListener2 {
	public void onClick(TouchableNode source, TouchEvent event);
}
