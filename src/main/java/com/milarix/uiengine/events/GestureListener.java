/*
 * Callbacks for gestures and raw touch phases, each passed the TouchEvent that produced it. In
 * GestureEventHandler, tap, pan, long-press and pinch positions arrive in the view's local
 * coordinates, while fling velocities and zoom distances arrive unconverted. onLongPress's result
 * is returned to the gesture detector.
 */
package com.milarix.uiengine.events;

import com.badlogic.gdx.math.Vector2;

public interface GestureListener {
	public void onFling (TouchEvent event, float velocityX, float velocityY, int button);
	
	public boolean onLongPress (TouchEvent event, float x, float y);
	
	public void onPan (TouchEvent event, float x, float y, float deltaX, float deltaY);
	
	public void onPinch (TouchEvent event, Vector2 firstPointer, Vector2 secondPointer, Vector2 newFirstPointer,
		Vector2 newSecondPointer);
	
	public void onTap (TouchEvent event, float x, float y, int count, int button);
	
	public void onTouchCancelled(TouchEvent event, int pointer, int button);
	
	public void onTouchDown (TouchEvent event, float x, float y, int pointer, int button);
	
	public void onTouchDragged (TouchEvent event, float x, float y, int pointer, int button);
	
	public void onTouchUp (TouchEvent event, float x, float y, int pointer, int button);

	public void onZoom (TouchEvent event, float initialDistance, float distance);

}
