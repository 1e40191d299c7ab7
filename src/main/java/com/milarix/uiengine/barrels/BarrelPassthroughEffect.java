/*
 * Runs the base ViewTransition start, update and finish unchanged, adding no per-cell motion.
 */
package com.milarix.uiengine.barrels;

import com.milarix.uiengine.nodes.Node;

public class BarrelPassthroughEffect extends ViewTransition {
	
	@Override
	public void finish() {		
		super.finish();
	}

	@Override
	public void update(float value) {
		super.update(value);
	}
	
	@Override
	public void start(Node from, Node to) {		
		super.start(from, to);
	}
}
