/*
 * Feeds touch phases from InputEventHandler into a libGDX GestureDetector, then forwards both the
 * raw touches and the recognised gestures to a GestureListener. That listener is the handler
 * itself unless another is supplied. Each touch call stores the event and view, then hands the
 * detector stage coordinates. The detector's callbacks convert positions back to the view's local
 * space and pass the stored event along. touchDown returns true, so the handler keeps receiving
 * that pointer's drags and release.
 */
package com.milarix.uiengine.events;

import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.TouchableNode;

public class GestureEventHandler extends InputEventHandler implements GestureListener {

	/**
	 * These are the detector defaults: the tap area half-size in pixels, plus the tap-count
	 * interval, long-press duration and maximum fling delay in seconds.
	 */
	protected static final float DEFAULT_HALF_TAP_SQUARE_SIZE = 20.0f;
	protected static final float DEFAULT_TAP_COUNT_INTERVAL = 0.4f;
	protected static final float DEFAULT_LONG_PRESS_DURATION = 0.5f;
	protected static final float DEFAULT_MAX_FLING_DELAY = 0.15f;
	
	protected final GestureDetector mDetector;
	/**
	 * mEvent and mView hold the event and view from the latest touch call, and every detector
	 * callback reads them, including a long press that fires later.
	 */
	protected TouchEvent mEvent;
	protected GestureListener mIGestureListener;
	protected TouchableNode mView;
	protected Node mTouchDownTarget;
	
	public GestureEventHandler() {
		this(DEFAULT_HALF_TAP_SQUARE_SIZE, DEFAULT_TAP_COUNT_INTERVAL, DEFAULT_LONG_PRESS_DURATION,
				DEFAULT_MAX_FLING_DELAY, null);
	}
	
	public GestureEventHandler(float halfTapSquareSize, float tapCountInterval, float longPressDuration,
			float maxFlingDelay) {
		this(halfTapSquareSize, tapCountInterval, longPressDuration, maxFlingDelay, null);
	}
	
	public GestureEventHandler(float halfTapSquareSize, float tapCountInterval, float longPressDuration,
			float maxFlingDelay, GestureListener listener) {
		// With no listener given, the handler's own empty on* methods receive the callbacks, so a
		// subclass can override them.
		mIGestureListener = listener == null? this : listener;
		mDetector = new GestureDetector(halfTapSquareSize, tapCountInterval, longPressDuration, maxFlingDelay,
				new GestureDetector.GestureListener() {
			// There are four separate vectors because each pinch point is converted in place and
			// all four must survive until onPinch. Copying with set also leaves the detector's own
			// vectors untouched.
			private final Vector2 firstPinchPoint = new Vector2();
			private final Vector2 secondPinchPoint = new Vector2();
			private final Vector2 thirdPinchPoint = new Vector2();
			private final Vector2 fourthPinchPoint = new Vector2();
			
			@Override
			public boolean longPress(float x, float y) {
				// sTmpCoords is static and shared by every handler, so its value is read only
				// right after it is set.
				mView.stageToLocalCoordinates(sTmpCoords.set(x, y));
				return mIGestureListener.onLongPress(mEvent, sTmpCoords.x, sTmpCoords.y);
			}

			@Override
			public boolean pan(float x, float y, float deltaX, float deltaY) {
				mView.stageToLocalCoordinates(sTmpCoords.set(x, y));
				mIGestureListener.onPan(mEvent, sTmpCoords.x, sTmpCoords.y, deltaX, deltaY);
				return true;
			}

			@Override
			public boolean fling(float velocityX, float velocityY, int button) {
				// Velocities are passed on as the detector reports them, with no coordinate
				// conversion.
				mIGestureListener.onFling(mEvent, velocityX, velocityY, button);
				return true;
			}

			@Override
			public boolean pinch(Vector2 firstPointer, Vector2 secondPointer, Vector2 newFirstPointer, Vector2 newSecondPointer) {
				mView.stageToLocalCoordinates(firstPinchPoint.set(firstPointer));
				mView.stageToLocalCoordinates(secondPinchPoint.set(secondPointer));
				mView.stageToLocalCoordinates(thirdPinchPoint.set(newFirstPointer));
				mView.stageToLocalCoordinates(fourthPinchPoint.set(newSecondPointer));
				mIGestureListener.onPinch(mEvent, firstPinchPoint, secondPinchPoint, thirdPinchPoint, fourthPinchPoint);
				return true;
			}

			@Override
			public boolean touchDown(float x, float y, int pointer, int button) {
				// The outer touchDown already forwards touch down to the listener, so nothing is
				// done here.
				return false;
			}

			@Override
			public boolean panStop(float x, float y, int pointer, int button) {
				return false;
			}

			@Override
			public void pinchStop() {
			}

			@Override
			public boolean zoom(float initialDistance, float distance) {
				// Zoom distances are forwarded unconverted.
				mIGestureListener.onZoom(mEvent, initialDistance, distance);
				return true;
			}

			@Override
			public boolean tap(float x, float y, int count, int button) {
				mView.stageToLocalCoordinates(sTmpCoords.set(x, y));
				mIGestureListener.onTap(mEvent, sTmpCoords.x, sTmpCoords.y, count, button);
				return true;
			}
		});
	}
	
	public GestureEventHandler(GestureListener listener) {
		this(DEFAULT_HALF_TAP_SQUARE_SIZE, DEFAULT_TAP_COUNT_INTERVAL, DEFAULT_LONG_PRESS_DURATION,
				DEFAULT_MAX_FLING_DELAY, listener);
	}
	
	public GestureDetector getGestureDetector() {
		return mDetector;
	}
	
	public GestureListener getGestureListener() {
		return mIGestureListener;
	}
	
	public Node getTouchDownTarget() {
		return mTouchDownTarget;
	}
	
	public TouchableNode getView() {
		return mView;
	}
	
	@Override
	public void onFling(TouchEvent event, float velocityX, float velocityY, int button) {
		
	}

	@Override
	public boolean onLongPress(TouchEvent event, float x, float y) {
		return false;
	}

	@Override
	public void onPan(TouchEvent event, float x, float y, float deltaX, float deltaY) {
		
	}

	@Override
	public void onPinch(TouchEvent event, Vector2 firstPointer, Vector2 secondPointer, Vector2 newFirstPointer,
			Vector2 newSecondPointer) {
		
	}

	@Override
	public void onTap(TouchEvent event, float x, float y, int count, int button) {
		
	}
	
	@Override
	public void onTouchCancelled(TouchEvent event, int pointer, int button) {
		
	}

	@Override
	public void onTouchDown(TouchEvent event, float x, float y, int pointer, int button) {
		
	}

	@Override
	public void onTouchDragged(TouchEvent event, float x, float y, int pointer, int button) {
		
	}

	@Override
	public void onTouchUp(TouchEvent event, float x, float y, int pointer, int button) {
		
	}

	@Override
	public void onZoom(TouchEvent event, float initialDistance, float distance) {
		
	}
	
	
	@Override
	public void touchCancelled(TouchableNode view, TouchEvent event) {
		this.mEvent = event;
		this.mView = view;
		// cancel drops any gesture in progress, such as a pending long press, before the listener
		// hears of the cancel.
		mDetector.cancel();
		mIGestureListener.onTouchCancelled(mEvent, mEvent.getPointer(), mEvent.getButton());
	}

	@Override
	public boolean touchDown(TouchableNode view, TouchEvent event) {
		// The event and view must be stored before the detector is fed, because detector callbacks
		// can fire inside these calls and read them.
		this.mEvent = event;
		this.mView = view;
		// The touched target must be a TouchableNode, or this cast throws.
		mTouchDownTarget = (TouchableNode) mEvent.getTarget();
		// The detector takes stage coordinates; the event holds the view's.
		mView.localToStageCoordinates(sTmpCoords.set(mEvent.getStageX(), mEvent.getStageY()));
		mDetector.touchDown(sTmpCoords.x, sTmpCoords.y, mEvent.getPointer(), mEvent.getButton());
		// The listener gets the event's own coordinates, not the converted sTmpCoords that were
		// handed to the detector.
		mIGestureListener.onTouchDown(mEvent, mEvent.getStageX(), mEvent.getStageY(), mEvent.getPointer(), mEvent.getButton());
		// Returning true makes InputEventHandler add touch focus, so this pointer's drags and
		// touch up reach this handler.
		return true;
	}

	@Override
	public void touchDragged(TouchableNode view, TouchEvent event) {
		this.mEvent = event;
		this.mView = view;		
		mView.localToStageCoordinates(sTmpCoords.set(mEvent.getStageX(), mEvent.getStageY()));
		// The detector's drag call takes no button, but the button is still reported to the
		// listener.
		mDetector.touchDragged(sTmpCoords.x, sTmpCoords.y, mEvent.getPointer());
		mIGestureListener.onTouchDragged(mEvent, mEvent.getStageX(), mEvent.getStageY(), mEvent.getPointer(), mEvent.getButton());
	}

	@Override
	public void touchUp(TouchableNode view, TouchEvent event) {
		this.mEvent = event;
		this.mView = view;
		mView.localToStageCoordinates(sTmpCoords.set(mEvent.getStageX(), mEvent.getStageY()));
		mDetector.touchUp(sTmpCoords.x, sTmpCoords.y, mEvent.getPointer(), mEvent.getButton());
		mIGestureListener.onTouchUp(mEvent, mEvent.getStageX(), mEvent.getStageY(), mEvent.getPointer(), mEvent.getButton());
	}

}
