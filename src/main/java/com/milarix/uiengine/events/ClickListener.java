package com.milarix.uiengine.events;

import com.milarix.uiengine.nodes.TouchableNode;

/**
 * Reports a click, a touch lifted over the node it went down on, to a ClickListener2. Without
 * one, the click goes to this listener's own onClick.
 */
public class ClickListener extends InputEventHandler implements ClickListener2 {

	protected ClickListener2 delegate;

	public ClickListener() {
		this.delegate = this;
	}

	public ClickListener(ClickListener2 delegate) {
		this.delegate = (delegate == null) ? this : delegate;
	}

	@Override
	public void onClick(TouchableNode source, TouchEvent event) {
	}

	@Override
	public boolean touchDown(TouchableNode view, TouchEvent event) {
		// Claiming the touch down makes the touch up come back here.
		return true;
	}

	@Override
	public void touchUp(TouchableNode view, TouchEvent event) {
		if (view.isHitSelf(event.getStageX(), event.getStageY())) {
			delegate.onClick(view, event);
		}
	}
}
