/*
 * Makes a scene node take part in touch, click, gesture and key input. hit() tests a point in this
 * node's local space and walks the children from last to first, converting the point into each
 * child's space, so the deepest enabled node containing it wins. fire() sends an event in a
 * capture pass from the root down to this node, then a normal pass from this node back up, and
 * stops early once the event is stopped. The static ancestorStack and tempPoint are shared by
 * every instance. The listener setters keep at most one listener of each kind registered, and
 * keypad registration with the stage's listener follows mKeypadEnabled together with the running
 * state.
 */
package com.milarix.uiengine.nodes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.milarix.uiengine.base.ValueHolder;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.utils.Array;
import com.milarix.uiengine.events.ClickListener;
import com.milarix.uiengine.events.ClickListener2;
import com.milarix.uiengine.events.DelegatingTouchListener;
import com.milarix.uiengine.events.GestureEventHandler;
import com.milarix.uiengine.events.GestureListener;
import com.milarix.uiengine.events.KeyListener;
import com.milarix.uiengine.events.TouchListener;
import java.util.ArrayList;

/**
 * The four key callbacks below are empty, so a subclass overrides only the keys it handles.
 */
public class TouchableNode extends Node implements KeyListener
{
	/**
	 * Not set in the constructor, so it starts false and a new node is never hit until
	 * enableTouch() is called; while false, hit() returns null for this node and its whole
	 * subtree.
	 */
	protected boolean mTouchEnabled;
	
	/**
	 * Scratch point that hitChildren overwrites before each child test; a nested hit() may reuse
	 * it, which is fine because the loop reloads it on every pass.
	 */
	private static final Vector2 tempPoint = new Vector2();
	/**
	 * Shared by every instance and filled on each fire(); the finally block trims it back to the
	 * size it had on entry before fire() returns.
	 */
	private static final Array<Node> ancestorStack = new Array<Node>();
	
	/**
	 * Each capture field is registered through addCaptureListener and each plain field through
	 * addListener; the fields keep the registered instance so a later setter can remove it.
	 */
	protected DelegatingTouchListener mTouchCaptureListener;
	
	protected ClickListener mClickCaptureListener;
	
	protected GestureEventHandler mGestureCaptureListener;
	
	protected DelegatingTouchListener mTouchListener;
	
	protected ClickListener mClickListener;
	
	protected GestureEventHandler mGestureListener;
	
	/**
	 * While true and the node is running, this node sits in the stage's event listener as a
	 * KeyListener.
	 */
	protected boolean mKeypadEnabled;
	
	public TouchableNode()
	{
		this.mIgnoreAnchorPointForPosition = true;
		
		this.setAnchorPoint(0.5f, 0.5f);
		// Screen size is read once here, so the node keeps it if the screen is later resized.
		this.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}
	
	public void cancelOtherTouchFocus(EventListener cancelListener)
	{
		UIStage.getInstance().cancelTouchFocusExcept(cancelListener, this);
	}
	
	@Override
	public Object copyWithZone(ValueHolder pZone)
	{
		TouchableNode copy;
		
		// A zone that already holds an object must hold a TouchableNode, or the cast throws;
		// super.copyWithZone then fills that same instance.
		if(pZone != null && pZone.value != null)
		{
			copy = (TouchableNode)pZone.value;
		}
		
		else
		{
			copy = new TouchableNode();
			
			// Wrapping the new copy lets super.copyWithZone write into it instead of making its
			// own.
			pZone = new ValueHolder(copy);
		}
		
		super.copyWithZone(pZone);
		
		copy.mTouchEnabled = mTouchEnabled;
		
		// The setters store the same listener references, so the copy and this node register the
		// very same listener objects.
		if(mTouchCaptureListener != null)
		{
			copy.setOnTouchCaptureListener(mTouchCaptureListener);
		}
		
		if(mClickCaptureListener != null)
		{
			copy.setOnClickCaptureListener(mClickCaptureListener);
		}
		
		if(mGestureCaptureListener != null)
		{
			copy.setOnGestureCaptureListener(mGestureCaptureListener);
		}
		
		if(mTouchListener != null)
		{
			copy.setOnTouchListener(mTouchListener);
		}
		
		if(mClickListener != null)
		{
			copy.setOnClickListener(mClickListener);
		}
		
		if(mGestureListener != null)
		{
			copy.setOnGestureListener(mGestureListener);
		}
		
		return copy;
	}
	
	public void disableKeypad()
	{
		// The guard stops a double add or remove; when the node isn't running, onEnter and onExit
		// do the registering later.
		if(mKeypadEnabled)
		{
			mKeypadEnabled = false;
			
			if(mRunning)
			{
				UIStage.getInstance().getEventListener().removeListener(this);
			}
		}
	}
	
	public void disableTouch()
	{
		mTouchEnabled = false;
	}
	
	public void enableKeypad()
	{
		if(!mKeypadEnabled)
		{
			mKeypadEnabled = true;
			
			if(mRunning)
			{
				UIStage.getInstance().getEventListener().addListener(this);
			}
		}
	}
	
	public void enableTouch()
	{
		mTouchEnabled = true;
	}
	
	@Override
	public boolean fire(Event event)
	{
		// A listener can fire another event, which pushes its own ancestors above this call's
		// entries; startIndex marks where this call's entries begin, so the loops and the truncate
		// touch only them.
		final int startIndex = ancestorStack.size;
		
		if(event.getStage() == null)
		{
			// Only a missing stage is filled in, so an event that already has one keeps it.
			event.setStage(getStage());
		}
		
		event.setTarget(this);
		
		// collect the ancestors, nearest parent first
		for(Node parentNode = getParentNode(); parentNode != null; parentNode = parentNode.getParentNode())
		{
			ancestorStack.add(parentNode);
		}
		
		Node node;
		
		int phaseCount, phaseIndex;
		
		try
		{
			// capture phase: from the root down to this node
			phaseCount = ancestorStack.size;
			
			// Parents were pushed nearest first, so the highest index is the root.
			phaseIndex = phaseCount - 1;
			
			for(; phaseIndex >= startIndex; phaseIndex--)
			{
				node = ancestorStack.get(phaseIndex);
				
				if(node instanceof TouchableNode || node instanceof TouchLayer)
				{
					node.notify(event, true);
					
					if(event.isStopped())
					{
						return event.isCancelled();
					}
				}
			}
			
			this.notify(event, true);
			
			if(event.isStopped())
			{
				return event.isCancelled();
			}
			
			// The plain notify runs before the bubbles check, so a non-bubbling event still
			// reaches this node's own listeners.
			this.notify(event, false);
			
			// When event.getBubbles() is false, ancestors never get the bubble call.
			if(!event.getBubbles())
			{
				return event.isCancelled();
			}
			
			if(event.isStopped())
			{
				return event.isCancelled();
			}
			
			// bubble phase: from the parent up to the root
			phaseCount = ancestorStack.size;
			
			phaseIndex = startIndex;
			
			for(; phaseIndex < phaseCount; phaseIndex++)
			{
				node = ancestorStack.get(phaseIndex);
				
				if(node instanceof TouchableNode || node instanceof TouchLayer)
				{
					node.notify(event, false);
					
					if(event.isStopped())
					{
						break;
					}
				}
			}
		}
		
		finally
		{
			// Also runs on the early returns and when a listener throws.
			ancestorStack.truncate(startIndex);
		}
		
		return event.isCancelled();
	}
	
	public ClickListener getOnClickCaptureListener()
	{
		return mClickCaptureListener;
	}
	
	public ClickListener getOnClickListener()
	{
		return mClickListener;
	}
	
	public GestureEventHandler getOnGestureCaptureListener()
	{
		return mGestureCaptureListener;
	}
	
	public GestureEventHandler getOnGestureListener()
	{
		return mGestureListener;
	}
	
	public DelegatingTouchListener getOnTouchCaptureListener()
	{
		return mTouchCaptureListener;
	}
	
	public DelegatingTouchListener getOnTouchListener()
	{
		return mTouchListener;
	}
	
	@Override
	public TouchableNode hit(float touchX, float touchY, boolean touchDown)
	{
		// Coordinates are in this node's space: a disabled node gives null, a leaf tests only its
		// own bounds, and a parent goes through hitChildren.
		return !mTouchEnabled ? null : getChildrenCount() == 0 ? hitSelf(touchX, touchY, touchDown) : hitChildren(touchX, touchY, touchDown);
	}
	
	protected TouchableNode hitChildren(float touchX, float touchY, boolean touchDown)
	{
		TouchableNode hitNode, childNode;
		
		// Children are tried only when the point lies inside this node, so part of a child outside
		// its parent can't be hit. For a 100x50 node, (120, 10) returns null at once, and (30, 10)
		// with no child hit returns this.
		hitNode = hitSelf(touchX, touchY, touchDown);
		
		int childrenCount;
		
		ArrayList<Node> children;
		
		int childIndex;
		
		Node child;
		
		Vector2 localPoint;
		
		childrenCount = getChildrenCount();
		
		if(childrenCount > 0 && hitNode != null)
		{
			children = getChildren();
			
			childIndex = childrenCount - 1;
			
			// Later children are tried first, and the first hit ends the search.
			for(; childIndex >= 0; childIndex--)
			{
				child = children.get(childIndex);
				
				// A child that is not a TouchableNode is skipped along with all of its
				// descendants.
				if(child instanceof TouchableNode && child.isRunning() && child.isVisible() && ((TouchableNode)child).isTouchEnabled())
				{
					localPoint = tempPoint.set(touchX, touchY);
					
					child.convertParentToNodeSpace(localPoint);
					
					childNode = (TouchableNode)child.hit(localPoint.x, localPoint.y, touchDown);
					
					if(childNode != null)
					{
						hitNode = childNode;
						
						break;
					}
				}
			}
		}
		
		return hitNode;
	}
	
	protected TouchableNode hitSelf(float touchX, float touchY, boolean touchDown)
	{
		// The range is half-open: for width 100, x = 0 hits and x = 100 misses; touchDown plays no
		// part here.
		return !(touchX < 0 ? true : false) && touchX < getWidth() && !(touchY < 0 ? true : false) && touchY < getHeight() ? this : null;
	}
	
	public boolean isHitSelf(float touchX, float touchY)
	{
		// Same bounds test as hitSelf, but it returns a boolean.
		return !(touchX < 0 ? true : false) && touchX < getWidth() && !(touchY < 0 ? true : false) && touchY < getHeight();
	}
	
	public boolean isKeypadEnabled()
	{
		return mKeypadEnabled;
	}
	
	public boolean isTouchEnabled()
	{
		return mTouchEnabled;
	}
	
	@Override
	public void onEnter()
	{
		super.onEnter();
		
		// Registering after super.onEnter and removing before super.onExit pairs each add with a
		// remove.
		if(mKeypadEnabled)
		{
			UIStage.getInstance().getEventListener().addListener(this);
		}
	}
	
	@Override
	public void onExit()
	{
		if(mKeypadEnabled)
		{
			UIStage.getInstance().getEventListener().removeListener(this);
		}
		
		super.onExit();
	}
	
	@Override
	public void onKeyBackDown()
	{
	}
	
	@Override
	public void onKeyBackUp()
	{
	}
	
	@Override
	public void onKeyMenuDown()
	{
	}
	
	@Override
	public void onKeyMenuUp()
	{
	}
	
	public void setOnClickCaptureListener(ClickListener l)
	{
		// Each setter removes the old listener before storing the new one, so passing null simply
		// unregisters it.
		if(mClickCaptureListener != null)
		{
			removeCaptureListener(mClickCaptureListener);
		}
		
		mClickCaptureListener = l;
		
		if(mClickCaptureListener != null)
		{
			addCaptureListener(mClickCaptureListener);
		}
	}
	
	public void setOnClickCaptureListener(ClickListener2 l)
	{
		// Null does nothing here and leaves the current listener in place; clearing is done
		// through the ClickListener overload.
		if(l != null)
		{
			setOnClickCaptureListener(new ClickListener(l));
		}
	}
	
	public void setOnClickListener(ClickListener l)
	{
		if(mClickListener != null)
		{
			removeListener(mClickListener);
		}
		
		mClickListener = l;
		
		if(mClickListener != null)
		{
			addListener(mClickListener);
		}
	}
	
	public void setOnClickListener(ClickListener2 l)
	{
		if(l != null)
		{
			setOnClickListener(new ClickListener(l));
		}
	}
	
	public void setOnGestureCaptureListener(GestureEventHandler l)
	{
		if(mGestureCaptureListener != null)
		{
			removeCaptureListener(mGestureCaptureListener);
		}
		
		mGestureCaptureListener = l;
		
		if(mGestureCaptureListener != null)
		{
			addCaptureListener(mGestureCaptureListener);
		}
	}
	
	public void setOnGestureCaptureListener(GestureListener l)
	{
		if(l != null)
		{
			setOnGestureCaptureListener(new GestureEventHandler(l));
		}
	}
	
	public void setOnGestureListener(GestureEventHandler l)
	{
		if(mGestureListener != null)
		{
			removeListener(mGestureListener);
		}
		
		mGestureListener = l;
		
		if(mGestureListener != null)
		{
			addListener(mGestureListener);
		}
	}
	
	public void setOnGestureListener(GestureListener l)
	{
		if(l != null)
		{
			setOnGestureListener(new GestureEventHandler(l));
		}
	}
	
	public void setOnTouchCaptureListener(DelegatingTouchListener l)
	{
		if(mTouchCaptureListener != null)
		{
			removeCaptureListener(mTouchCaptureListener);
		}
		
		mTouchCaptureListener = l;
		
		if(mTouchCaptureListener != null)
		{
			addCaptureListener(mTouchCaptureListener);
		}
	}
	
	public void setOnTouchCaptureListener(TouchListener l)
	{
		if(l != null)
		{
			setOnTouchCaptureListener(new DelegatingTouchListener(l));
		}
	}
	
	public void setOnTouchListener(DelegatingTouchListener l)
	{
		if(mTouchListener != null)
		{
			removeListener(mTouchListener);
		}
		
		mTouchListener = l;
		
		if(mTouchListener != null)
		{
			addListener(mTouchListener);
		}
	}
	
	public void setOnTouchListener(TouchListener l)
	{
		if(l != null)
		{
			setOnTouchListener(new DelegatingTouchListener(l));
		}
	}
}
