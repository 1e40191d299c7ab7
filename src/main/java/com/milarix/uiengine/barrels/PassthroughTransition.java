/*
 * Every override passes straight to ViewTransition, so the base class alone decides how this
 * transition behaves.
 */
package com.milarix.uiengine.barrels;

import com.milarix.uiengine.nodes.Node;

public class PassthroughTransition extends ViewTransition {
	
	
	@Override
	public void finish() {
		
		super.finish();
	}
	
	@Override
	public void update(float a) {
		
		super.update(a);
	}
	
	@Override
	public void start(Node from, Node to) {
		
		super.start(from, to);
	}
}
