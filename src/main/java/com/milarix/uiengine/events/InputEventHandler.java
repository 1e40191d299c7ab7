package com.milarix.uiengine.events;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.milarix.uiengine.nodes.TouchableNode;

/**
 * Routes touches to one method per phase. Events that are not TouchEvent, or whose e.getListenerActor() is not a
 * TouchableNode, are left unhandled.
 */
public class InputEventHandler implements EventListener {

	/**
	 * Shared by every handler instance. Its value holds only until the next conversion.
	 */
	protected static final Vector2 sTmpCoords = new Vector2();
	
	@Override
	public boolean handle(Event event) {
		if (!(event instanceof TouchEvent))
			return false;
		TouchEvent e = (TouchEvent)event;
		Actor actor = e.getListenerActor();
		if(!(actor instanceof TouchableNode)) {
			return false;
		}
		TouchableNode view = (TouchableNode)actor;
		// Stored as the stage coordinates, although toCoordinates gives them relative to view.
		e.toCoordinates(view, sTmpCoords);
		e.setStageCoordinates(sTmpCoords.x, sTmpCoords.y);
		switch (e.getType()) {
		case touchDown:
			// A handler that takes the touch down gets the pointer's drags and touch up; libGDX
			// 1.12 leaves adding that touch focus to the listener.
			if (!touchDown(view, e)) {
				return false;
			}
			e.getStage().addTouchFocus(this, e.getListenerActor(), e.getTarget(), e.getPointer(), e.getButton());
			return true;
		case touchUp:
			// When e.isTouchFocusCancel() holds, the up goes to touchCancelled instead of touchUp.
			// Either way it counts as handled.
			if (e.isTouchFocusCancel()) {
				touchCancelled(view, e);
			}
			else {
				touchUp(view, e);
			}
			
			return true;
		case touchDragged:
			touchDragged(view, e);
			return true;
		// enter and exit return false so that other listeners still receive them.
		case enter:
			enter(view, e);
			return false;
		case exit:
			exit(view, e);
			return false;
		default:
			return false;	
		}
	}
	
	public void touchCancelled(TouchableNode view, TouchEvent event) {
		
	}
	
	public boolean touchDown(TouchableNode view, TouchEvent event) {
		return false;
	}
	
	public void touchUp(TouchableNode view, TouchEvent event) {
		
	}
	
	public void touchDragged(TouchableNode view, TouchEvent event) {
		
	}
	
	public void enter(TouchableNode view, TouchEvent event) {
		
	}
	
	public void exit(TouchableNode view, TouchEvent event) {
		
	}
}
