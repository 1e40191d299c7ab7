package com.milarix.uiengine.barrels;

import com.milarix.uiengine.nodes.Node;

/**
 * PageControl2's effect type 26, configured by TransitionRegistry's CustomTransition row. While it
 * is the effect, LayerNode children of the page container stay drawn on every page.
 */
public class LayerTransition extends CustomTransition {

	/**
	 * A layer in the page container that PageControl2 draws throughout a LayerTransition.
	 */
	public static class LayerNode extends Node {
	}
}
