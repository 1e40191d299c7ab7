/*
 * Runs one drag-and-drop at a time over a touch-capturing node. startDrag is called while pointer
 * 0 is down and puts a view of the dragged node on top of this layer. The nested touch listener
 * then moves that view on each drag, tracks the topmost enabled, visible drop target under the
 * pointer, and on release drops either with a fling onto the pending target or at the release
 * point. Near the layer's edges a delayed edge scroll is scheduled through the callback. Stage
 * input stays blocked from startDrag until listeners get onDragEnd, which may wait for the view's
 * actions to finish.
 */
package com.milarix.uiengine.widgets.draglayer;

import android.content.Context;
import android.view.ViewConfiguration;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.TimeUtils;
import com.milarix.uiengine.base.ValueHolder;
import com.milarix.uiengine.events.GestureEventHandler;
import com.milarix.uiengine.events.TouchEvent;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.TouchableNode;
import com.milarix.uiengine.nodes.UIStage;
import com.milarix.uiengine.scheduler.TimerCallback;
import com.milarix.uiengine.utils.EngineException;

import java.util.ArrayList;

public class DragLayer extends TouchableNode {

	/**
	 * Passing this mode to startDrag hides the dragged node while its view is dragged; any other
	 * mode leaves it visible.
	 */
	public static int MODE_MOVE = 0;

	public static int MODE_COPY = 1;

	protected static final String TAG = DragLayer.class.getSimpleName();

	/**
	 * Edge strip widths start in density-independent units until the constructor scales them; a
	 * point inside a strip counts as being at that edge.
	 */
	protected int edgeLeft = 30;

	protected int edgeRight = 30;

	protected int edgeTop = 30;

	protected int edgeBottom = 30;

	/**
	 * True from startDrag until finishDrag; startDrag and the touch handlers use it so that only
	 * one drag runs at once.
	 */
	protected boolean dragging;

	/**
	 * Set on pointer-0 touch down and cleared on up, cancel or pause; startDrag does nothing while
	 * it is false.
	 */
	protected boolean touching;

	/**
	 * True when the caller supplied the drag view; such a view is removed but not disposed when
	 * the drag ends.
	 */
	protected boolean externalSourceNode;

	protected float touchDownX;

	protected float touchDownY;

	protected DragInfo dragInfo;

	/**
	 * Target under the pointer after redirection; it gets onDragExit when the pointer leaves it or
	 * the drag is cancelled.
	 */
	protected DropTarget currentTarget;

	/**
	 * Set only through setPendingTarget and never cleared here; a fling drop goes to it, and
	 * without it no fling is detected.
	 */
	protected DropTarget pendingTarget;

	protected EdgeScrollCallback edgeCallback;

	/**
	 * Edge of the last accepted edge hit (0 left, 1 right, 2 up, 3 down), read by EdgeScrollTask
	 * when it fires.
	 */
	protected int edgeDirection;

	/**
	 * At most one edge scroll is pending; a new hit unschedules the old task before scheduling its
	 * own.
	 */
	protected EdgeScrollTask scrollTask;

	/**
	 * True after a fling drop and false after a point drop; completeDrag calls finishDropAnimation
	 * on the source only when it is true.
	 */
	protected boolean dropped;

	/**
	 * Set by the edge checks whenever the point lies in a strip, even if no hit is reported; it
	 * stops checkEdgeScroll from clearing the edge state there.
	 */
	protected boolean inEdge;

	/**
	 * Path length since the drag began or since the last edge scroll; it picks the near or far
	 * scroll delay.
	 */
	protected int dragDistance;

	// the start and the end of the offset range, read by subclasses; null until one sets it
	protected float[] offsets;

	protected ArrayList<DropTarget> dropTargets = new ArrayList<DropTarget>();

	protected ArrayList<DragListener> dragListeners = new ArrayList<DragListener>();

	/**
	 * 0 lets the next edge hit be reported; 1 means one was already reported, or the touch began
	 * in a strip, and further hits wait until it is reset.
	 */
	protected int edgeState = 0;

	/**
	 * Delays in milliseconds; the near delay applies while dragDistance is below touchSlop.
	 */
	protected int scrollDelayFar = 310;

	protected int scrollDelayNear = 560;

	protected int vibrateDuration = 15;

	protected final Vector2 upVector = new Vector2().set(0, 1);

	/**
	 * Reused for every fling check, and findFlingVector returns this very instance, so the result
	 * is overwritten by the next call.
	 */
	protected final Vector2 dragVector = new Vector2();

	/**
	 * Largest angle in degrees between the fling velocity and upVector that still counts as a
	 * fling.
	 */
	protected float maxFlingAngle = 90.0F;

	protected int minFlingVelocity = 400;

	/**
	 * Last point given to dragTo; it gives the move delta and the point EdgeScrollTask re-checks
	 * after a scroll.
	 */
	protected final float[] lastTouch = new float[2];

	protected int touchSlop;

	protected long lastDropTime = -1;

	protected final float density = Gdx.graphics.getDensity();
	
	/**
	 * Also passed to cancelOtherTouchFocus so that the drag keeps this handler's touch.
	 */
	protected DragTouchListener touchListener;

	public DragLayer() {

		// The compound assignments narrow back to int and drop the fraction: at density 1.5, 30
		// becomes 45; at 1.33, 39.9 becomes 39.
		edgeLeft *= density;
		edgeRight *= density;
		edgeTop *= density;
		edgeBottom *= density;
		minFlingVelocity *= density;

		// The cast only succeeds when the libGDX application object is an Android Context.
		touchSlop = ViewConfiguration.get((Context) Gdx.app).getScaledWindowTouchSlop();
		enableTouch();
	
		// createTouchListener is overridable and runs from this constructor, before any subclass
		// field initializers have run.
		this.touchListener = this.createTouchListener();
		this.setOnGestureCaptureListener(this.touchListener);
		
	}

	/**
	 * Returns dragVector only when a pending target exists, the source accepts flings, one
	 * velocity component exceeds minFlingVelocity and the angle to upVector is within
	 * maxFlingAngle; otherwise null. The angle is the acos of the normalized dot product: velocity
	 * (300, 500) gives about 0.54 rad (31 degrees) and passes, while (0, -500) gives pi and fails.
	 */
	protected Vector2 findFlingVector(DragSource dragSource, float velocityX, float velocityY) {
		Vector2 vector = null;
		if (pendingTarget != null && dragSource.acceptsFling()) {
			if (Math.abs(velocityY) > Math.abs(minFlingVelocity)
					|| Math.abs(velocityX) > Math.abs(minFlingVelocity)) {
				dragVector.set(velocityX, velocityY);
				float angle = (float) Math.acos(dragVector.dot(upVector)
						/ (dragVector.len() * upVector.len()));
				if (angle <= Math.toRadians(maxFlingAngle)) {
					vector = dragVector;
				}
			}
		}
		return vector;
	}

	/**
	 * Moves the view by the delta from the last point instead of to an absolute spot, so the
	 * offset between finger and view centre set up by startDrag is kept. Target tracking and the
	 * edge check then use the new point.
	 */
	protected void dragTo(float x, float y) {
		float deltaX = x - lastTouch[0];
		float deltaY = y - lastTouch[1];
		dragInfo.dragView.moveBy(deltaX, deltaY);

		// Adds the step's straight-line length: a move of (3, 4) adds 5. The int compound
		// assignment truncates, so (1, 1) adds 1, not 1.41.
		dragDistance += Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaY, 2));
		lastTouch[0] = x;
		lastTouch[1] = y;

		DropTarget target = findDropTarget(x, y);
		setCurrentTarget(target);

		checkEdgeScroll(x, y, deltaX, deltaY);
	}

	/**
	 * Does nothing without a callback or when it can scroll neither way. With one scroll axis only
	 * that axis is checked; with both, the axis of the larger move component is tried first and
	 * the other only if the first reported no hit. A reported hit (re)schedules EdgeScrollTask; a
	 * point in no strip at all clears the edge state.
	 */
	protected void checkEdgeScroll(float x, float y, float deltaX, float deltaY) {
		boolean inScrollArea = false;
		if (edgeCallback != null) {
			boolean canScrollH = edgeCallback.canScrollHorizontal();
			boolean canScrollV = edgeCallback.canScrollVertical();
			if (canScrollH || canScrollV) {
				// Cleared first; the checks set it again whenever the point lies in any strip.
				inEdge = false;
				if (canScrollH && !canScrollV) {
					inScrollArea = checkHorizontalEdge(x, y);
				} else if (!canScrollH && canScrollV) {
					inScrollArea = checkVerticalEdge(x, y);
				} else {
					if (Math.abs(deltaX) > Math.abs(deltaY)) {
						inScrollArea = checkHorizontalEdge(x, y);
						if (!inScrollArea)
							inScrollArea = checkVerticalEdge(x, y);
					} else {
						inScrollArea = checkVerticalEdge(x, y);
						if (!inScrollArea)
							inScrollArea = checkHorizontalEdge(x, y);
					}
				}

				if (inScrollArea) {
					// With touchSlop 24, a drag that has travelled 10 waits 560 ms and one that
					// has travelled 100 waits 310 ms; the division converts to the seconds
					// scheduleOnce takes.
					int delay = dragDistance < touchSlop ? scrollDelayNear
							: scrollDelayFar;
					if (scrollTask != null) {
						unschedule(scrollTask);
					}
					scrollTask = new EdgeScrollTask();
					scheduleOnce(scrollTask, delay / 1000.0f);
				} else if (!inEdge) {
					clearEdgeState();
				}
			}
		}
	}

	/**
	 * Fling drop; callers reach it only when findFlingVector found a pending target. The current
	 * target is exited unless it is the pending one. The pending target then gets enter, then exit
	 * with dropping set, and onDragMove with the fling only if it accepts. onDropped is not called
	 * on this path. The source hears animate true, and dropped makes completeDrag call
	 * finishDropAnimation.
	 */
	protected void dropOnTarget(float x, float y, final Vector2 fling) {
		boolean accepted = false;
		if (currentTarget != null && pendingTarget != currentTarget) {
			currentTarget.onDragExit(dragInfo);
		}

		pendingTarget.onDragEnter(dragInfo);
		dragInfo.dropping = true;
		pendingTarget.onDragExit(dragInfo);

		if (pendingTarget.acceptDrop(dragInfo)) {
			pendingTarget.onDragMove(dragInfo, fling);
			accepted = true;
		}

		dragInfo.source.onDrop(pendingTarget, dragInfo, true, accepted);
		dropped = true;
	}

	/**
	 * Throws on a null drag node or source, and returns silently when no touch is down. A finished
	 * drag whose view is still animating is completed at once. A drag still marked running is
	 * completed only if its view has running actions; otherwise startDrag throws. It then hides
	 * the keyboard, blocks stage input, notifies listeners, builds a fresh DragInfo with animating
	 * true, vibrates, and places the view centred on the drag node.
	 */
	public void startDrag(Node dragNode, Node sourceNode, DragSource dragSource,
			Object dragData, int mode) {
		if (dragNode == null) {
			throw new EngineException("DragNode should not be nil");
		}
		if (dragSource == null) {
			throw new EngineException("DragSource should not be nil");
		}
		if (!touching) {
			return;
		}
		// Ends that drag here by unscheduling this layer's tasks and calling completeDrag
		// directly.
		if (!dragging && dragInfo != null && dragInfo.animating
				&& dragInfo.dragView != null) {
			unscheduleAllTasks();
			completeDrag();
		}
		if (dragging) {
			if (dragInfo != null && dragInfo.animating
					&& dragInfo.dragView != null && dragInfo.dragView.getNumberOfRunningActions() > 0) {
				unscheduleAllTasks();
				completeDrag();
			} else {
				throw new EngineException("Last drag-drop event is alreay running");
			}
		}

		Gdx.input.setOnscreenKeyboardVisible(false);
		UIStage.getInstance().setInputBlocked(true);
		for (DragListener dragListener : dragListeners) {
			dragListener.onDragStart(dragSource, dragNode, dragData, mode);
		}
		dragging = true;
		dragInfo = new DragInfo();
		dragInfo.dropping = false;
		dragInfo.dragNode = dragNode;
		dragInfo.source = dragSource;
		dragInfo.dragData = dragData;
		Gdx.input.vibrate(vibrateDuration);

		// Without a source node a clone of the drag node is dragged and disposed at the end; a
		// supplied source node is added to this layer as the view.
		if (sourceNode == null) {
			dragInfo.dragView = dragNode.clone();
			externalSourceNode = false;
		} else {
			dragInfo.dragView = sourceNode;
			externalSourceNode = true;
		}

		Vector2 pos = Pools.obtain(Vector2.class);
		
		// Finds the drag node's centre in its parent's space. With the anchor ignored the position
		// is the node's corner: x 100 and width 40 give 120. Otherwise the position sits at the
		// anchor: x 100, anchor 0.25 and width 40 give 100 + 0.25 * 40 = 110.
		if(dragNode.isIgnoreAnchorPointForPosition())
		{
			pos.set(dragNode.getX()+dragNode.getWidth()/2, dragNode.getY()+dragNode.getHeight()/2);
		}
		else {
			pos.set(dragNode.getX() + (0.5f - dragNode.getAnchorPointX())
					* dragNode.getWidth(), dragNode.getY()
					+ (0.5f - dragNode.getAnchorPointY())
					* dragNode.getHeight());
		}


		// Goes from the parent's space through world space into this layer's space, so the drag
		// node must have a parent.
		dragNode.getParentNode().convertToWorldSpace(pos);
		this.convertToNodeSpace(pos);
		
		// Re-anchoring at the centre makes setPosition put the view's centre on the computed
		// point.
		dragInfo.dragView.ignoreAnchorPointForPosition(false);
		dragInfo.dragView.setAnchorPoint(0.5f, 0.5f);
		dragInfo.dragView.setPosition(pos.x, pos.y);
		Pools.free(pos);
		// Integer.MAX_VALUE as the z-order keeps the view above every other child.
		addChild(dragInfo.dragView, Integer.MAX_VALUE);
		this.cancelOtherTouchFocus(this.touchListener);

		// Starting from the touch-down point gives the first dragTo a zero delta, so it only picks
		// the initial target and edge state.
		lastTouch[0] = touchDownX;
		lastTouch[1] = touchDownY;
		dragTo(lastTouch[0], lastTouch[1]);

		// Nothing in this class makes the drag node visible again.
		if (mode == MODE_MOVE) {
			dragNode.setVisible(false);
		}
	}
	
	/**
	 * Listeners are called in insertion order on start and end, and a listener added twice is
	 * called twice.
	 */
	public void addDragListener(DragListener dragListener) {
		dragListeners.add(dragListener);
	}

	public void setEdgeCallback(EdgeScrollCallback edgeCallback) {
		this.edgeCallback = edgeCallback;
	}

	/**
	 * Later targets are searched first by findDropTarget, so they win where targets overlap.
	 */
	public void addDropTarget(DropTarget dropTarget) {
		dropTargets.add(dropTarget);
	}

	/**
	 * Makes the target the only one.
	 */
	public void setDropTarget(DropTarget dropTarget) {
		dropTargets.clear();
		dropTargets.add(dropTarget);
	}

	public void removeDragListener(DragListener dragListener) {
		dragListeners.remove(dragListener);
	}

	public void removeDropTarget(DropTarget dropTarget) {
		dropTargets.remove(dropTarget);
	}

	/**
	 * Reports a hit only when the edge state is armed, and only if the callback accepts it. The
	 * state latches to 1 even when the callback declines, so that edge is not offered again until
	 * the state is reset. With width 480 and edgeRight 45, x 440 counts as a right-edge hit.
	 */
	protected boolean checkHorizontalEdge(float x, float y) {
		if (x < edgeLeft) {
			inEdge = true;
			if (edgeState == 0) {
				edgeState = 1;
				// direction 0: left
				if (edgeCallback.onEdgeHit(x, y, 0)) {
					edgeDirection = 0;
					return true;
				}
			}
		} else if (x > getWidth() - edgeRight) {
			inEdge = true;
			if (edgeState == 0) {
				edgeState = 1;
				// direction 1: right
				if (edgeCallback.onEdgeHit(x, y, 1)) {
					edgeDirection = 1;
					return true;
				}
			}
		}
		return false;
	}

	public void setPendingTarget(DropTarget target) {
		this.pendingTarget = target;
	}

	/**
	 * Same scheme on y: below edgeBottom reports 3 (down), above height minus edgeTop reports 2
	 * (up), so y grows toward the top edge.
	 */
	protected boolean checkVerticalEdge(float x, float y) {
		if (y < edgeBottom) {
			inEdge = true;
			if (edgeState == 0) {
				edgeState = 1;
				// direction 3: down
				if (edgeCallback.onEdgeHit(x, y, 3)) {
					edgeDirection = 3;
					return true;
				}
			}
		} else if (y > getHeight() - edgeTop) {
			inEdge = true;
			if (edgeState == 0) {
				edgeState = 1;
				// direction 2: up
				if (edgeCallback.onEdgeHit(x, y, 2)) {
					edgeDirection = 2;
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public Object copyWithZone(ValueHolder zone) {
		throw new EngineException("");
	}

	/**
	 * Plain drop at the release point. The redirected target under it is exited with dropping set,
	 * then gets onDropped if it accepts. The source hears animate false and whether the drop was
	 * accepted, with a null target when nothing was under the point. Clearing dropped keeps
	 * completeDrag from calling finishDropAnimation.
	 */
	protected void dropAt(float x, float y) {
		boolean accepted = true;

		DropTarget target = findDropTarget(x, y);
		if (target != null) {
			dragInfo.dropping = true;
			target.onDragExit(dragInfo);
			if (target.acceptDrop(dragInfo)) {
				target.onDropped(dragInfo);
			} else {
				accepted = false;
			}
		} else {
			accepted = false;
		}

		dragInfo.source.onDrop(target, dragInfo, false, accepted);

		dropped = false;
	}

	/**
	 * Redirects again, though findDropTarget already redirected once. Exit and enter fire only
	 * when the target changes, and hover fires on every move. Moving from A to B gives A exit, B
	 * enter, B hover; staying on B gives only B hover.
	 */
	protected void setCurrentTarget(DropTarget target) {
		if (target != null) {
			DropTarget redirect = target.redirectTarget(dragInfo);
			if (redirect != null) {
				target = redirect;
			}
			if (currentTarget != target) {
				if (currentTarget != null) {
					currentTarget.onDragExit(dragInfo);
				}
				target.onDragEnter(dragInfo);
			}
			target.onDragHover(dragInfo);
		} else if (currentTarget != null) {
			currentTarget.onDragExit(dragInfo);
		}

		currentTarget = target;
	}

	@Override
	public void dispose() {
		// A running drag is cancelled first so the source and current target hear of it before the
		// lists are cleared.
		if (!mDisposed) {
			if (dragging) {
				cancelDrag();
			}
			dropTargets.clear();
			dragListeners.clear();
		}
		super.dispose();
	}

	/**
	 * Hit-tests in reverse insertion order, so the last added enabled, visible target containing
	 * the point wins. The point goes from this layer's space to world space once, then into each
	 * target's space, where it is tested against (0, 0, width, height). Every target must be a
	 * Node or the cast throws. Pooled objects are freed on both exits.
	 */
	protected DropTarget findDropTarget(float x, float y) {
		ArrayList<DropTarget> targets = dropTargets;
		int count = targets.size();
		if (count > 0) {
			Rectangle rect = Pools.obtain(Rectangle.class);
			Vector2 localPos = Pools.obtain(Vector2.class);
			Vector2 worldPos = Pools.obtain(Vector2.class).set(x, y);
			this.convertToWorldSpace(worldPos);
			for (int i = count - 1; i >= 0; i--) {
				DropTarget target = targets.get(i);
				if (!target.isDropEnabled()) {
					continue;
				}

				Node targetNode = (Node) target;
				if (targetNode.isVisible()) {
					localPos.set(worldPos);
					targetNode.convertToNodeSpace(localPos);
					rect.set(0, 0, targetNode.getWidth(), targetNode.getHeight());
					if (rect.contains(localPos.x, localPos.y)) {
						DropTarget redirect = target.redirectTarget(dragInfo);
						if (redirect != null) {
							target = redirect;
						}
						Pools.free(rect);
						Pools.free(localPos);
						Pools.free(worldPos);
						return target;
					}
				}
			}
			Pools.free(rect);
			Pools.free(localPos);
			Pools.free(worldPos);
		}

		return null;
	}

	public boolean isDragging() {
		return dragging;
	}

	protected DragTouchListener createTouchListener() {
		return new DragTouchListener();
	}

	/**
	 * Clearing animating makes finishDrag remove the view at once rather than wait for its
	 * actions. The source hears a failed drop with a null target. finishDrag is reached even with
	 * no drag running, where it does nothing.
	 */
	public void cancelDrag() {
		if (dragging) {
			if (currentTarget != null) {
				currentTarget.onDragExit(dragInfo);
			}
			dragInfo.animating = false;
			dragInfo.cancelled = true;
			dragInfo.dropping = true;
			dragInfo.source.onDrop(null, dragInfo, false, false);
		}
		finishDrag();
	}

	public void releaseTouchFocus() {
		cancelOtherTouchFocus(this.touchListener);

	}

	@Override
	public void onPause() {
		// Drops any touch and pending scroll and then cancels the drag.
		this.touching = false;
		if (this.scrollTask != null) {
			this.unschedule(this.scrollTask);
			this.scrollTask = null;
		}

		cancelDrag();

		super.onPause();
	}

	/**
	 * Cancels a pending scroll, and re-arms edge hits and tells the callback only if a hit had
	 * been latched.
	 */
	protected void clearEdgeState() {
		if (scrollTask != null) {
			unschedule(scrollTask);
			scrollTask = null;
		}

		if (edgeState == 1) {
			edgeState = 0;
			edgeDirection = 1;
			if (edgeCallback != null)
				edgeCallback.resetEdge();
		}
	}

	/**
	 * Clears dragging at once, so a new touch may start a drag while the old view still animates;
	 * startDrag handles that case. An animating view gets a per-tick timer that waits until it has
	 * no running actions and then calls completeDrag. Otherwise the view is removed, listeners get
	 * onDragEnd and input is unblocked here.
	 */
	protected void finishDrag() {
		if (dragging) {
			dragging = false;
			clearEdgeState();

			boolean animating = false;
			if (dragInfo.dragView != null) {
				if (dragInfo.animating) {
					animating = true;
					this.schedule(new TimerCallback() {
						@Override
						public void onTick(Object target, float timePassed) {
							// Reads dragInfo when it fires, so a new drag must complete this one
							// first; startDrag does that before replacing dragInfo.
							if (dragInfo.dragView.getNumberOfRunningActions() == 0) {
								unschedule(this);
								completeDrag();
							}
						}
					});
				} else {
					removeChild(dragInfo.dragView);
					if (!externalSourceNode) {
						dragInfo.dragView.dispose();
					}
					dragInfo.dragView = null;
				}
			}

			if (!animating) {
				for (DragListener dragListener : dragListeners) {
					dragListener.onDragEnd();
				}

				UIStage.getInstance().setInputBlocked(false);
			}
		}
	}

	/**
	 * Expects dragInfo.dragView to be non-null; both callers check for that.
	 */
	protected void completeDrag() {
		if (dropped) {
			dragInfo.source.finishDropAnimation();
		}
		removeChild(dragInfo.dragView);
		if (!externalSourceNode) {
			dragInfo.dragView.dispose();
		}
		dragInfo.dragView = null;

		for (DragListener dragListener : dragListeners) {
			dragListener.onDragEnd();
		}

		UIStage.getInstance().setInputBlocked(false);
	}

	/**
	 * Fires once after the edge delay and scrolls in edgeDirection. It re-arms edge hits and
	 * zeroes dragDistance, so the next wait uses the near delay until the finger travels
	 * touchSlop. A unit delta along the scrolled axis makes a two-axis check try that axis first,
	 * so holding still at an edge repeats the scroll.
	 */
	protected class EdgeScrollTask implements TimerCallback {
		@Override
		public void onTick(Object target, float timePassed) {
			if (edgeCallback != null) {
				// directions: 0 left, 1 right, 2 up, 3 down
				if (edgeDirection == 0) {
					edgeCallback.scrollLeft();
				} else if (edgeDirection == 1) {
					edgeCallback.scrollRight();
				} else if (edgeDirection == 2) {
					edgeCallback.scrollUp();
				} else if (edgeDirection == 3) {
					edgeCallback.scrollDown();
				} else {
					throw new EngineException("Unknown direction");
				}

				edgeState = 0;
				dragDistance = 0;
				edgeCallback.resetEdge();

				if (dragging) {
					int x = 0;
					int y = 0;
					if (edgeCallback.canScrollHorizontal()
							&& edgeCallback.canScrollVertical()) {
						if (edgeDirection == 0
								|| edgeDirection == 1) {
							x += 1;
						} else {
							y += 1;
						}
					}

					checkEdgeScroll(lastTouch[0], lastTouch[1], x, y);
				}
			}
		}
	}

	/**
	 * Handles only pointer 0. Down records the start point, drag moves the view, up drops with a
	 * fling or at the point, and cancel aborts the drag.
	 */
	public class DragTouchListener extends GestureEventHandler {
		protected float flingVelocityX;

		protected float flingVelocityY;
		
		/**
		 * onTouchUp reads these values; if no fling arrived since touch down they stay 0 and no
		 * fling drop happens.
		 */
		@Override
		public void onFling(TouchEvent event, float velocityX,
				float velocityY, int button) {
			if (DragLayer.this.dragging && event.getPointer() == 0) {
				flingVelocityX = velocityX;
				flingVelocityY = velocityY;
			}		
		}

		@Override
		public void onTouchCancelled(TouchEvent event, int x, int y) {
			if (event.getPointer() != 0) {
				return;
			}

			DragLayer.this.touching = false;

			if (DragLayer.this.dragging) {
				if (DragLayer.this.scrollTask != null) {
					DragLayer.this.unschedule(DragLayer.this.scrollTask);
					DragLayer.this.scrollTask = null;
				}
				DragLayer.this.cancelDrag();
			}	
			
		}

		@Override
		public void onTouchDown(TouchEvent event, float x, float y, int count,
				int button) {
			// Ignored during a drag so that a new touch cannot reset the drag's state.
			if (DragLayer.this.dragging || event.getPointer() != 0) {
				return;
			}
			DragLayer.this.touching = true;
			flingVelocityX = 0.0F;
			flingVelocityY = 0.0F;
			
			DragLayer.this.touchDownX = x;
			DragLayer.this.touchDownY = y;
			// Forgets the previous target without sending it onDragExit.
			DragLayer.this.currentTarget = null;

			// A touch starting in a strip latches edgeState to 1, so no edge scroll fires until
			// the pointer leaves every strip and clearEdgeState re-arms it.
			if (x < edgeLeft || x > getWidth() - edgeRight
					|| y < edgeBottom || y > getHeight() - edgeTop) {
				DragLayer.this.edgeState = 1;
			} else {
				DragLayer.this.edgeState = 0;
			}
		}

		@Override
		public void onTouchDragged(TouchEvent event, float x, float y,
				int count, int button) {
			if (!DragLayer.this.dragging || event.getPointer() != 0) {
				return;
			}
			DragLayer.this.dragTo(x, y);
			
		}

		/**
		 * Moves to the release point first so the current target is up to date. The pending scroll
		 * is then cancelled so it cannot fire after the drop. finishDrag follows either drop path.
		 */
		@Override
		public void onTouchUp(TouchEvent event, float x, float y,
				int count, int button) {
			
			if (event.getPointer() != 0) {
				return;
			}
			
			DragLayer.this.touching = false;
			if (DragLayer.this.dragging) {
				DragLayer.this.lastDropTime = TimeUtils.millis();
				DragLayer.this.dragTo(x, y);
				
				if(DragLayer.this.scrollTask != null)
				{
					DragLayer.this.unschedule(DragLayer.this.scrollTask);
					DragLayer.this.scrollTask = null;
				}

				final Vector2 fling = DragLayer.this.findFlingVector(DragLayer.this.dragInfo.source, flingVelocityX, flingVelocityY);
				if (fling != null) {
					DragLayer.this.dropOnTarget(x, y, fling);
				} else {
					DragLayer.this.dropAt(x, y);
				}

				DragLayer.this.finishDrag();
			}
		}

	}
}
