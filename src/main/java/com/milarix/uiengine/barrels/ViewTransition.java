/*
 * Base transition that records the start node, the optional target and their positions, holds
 * option flags, and broadcasts start, progress and end to registered listeners; on its own it
 * moves nothing. Subclasses override start, update and finish, placing nodes and then calling the
 * super method, which stores progress and notifies listeners. Calls run as start, then update with
 * progress in [-1, 1] as often as needed, then finish or reset, which restores the saved
 * positions, notifies end and clears the node references and direction.
 */
package com.milarix.uiengine.barrels;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;
import com.milarix.uiengine.nodes.Node;
import java.util.ArrayList;

/**
 * 默认情形下，view transition是一个“啥事不做”的空壳。
 */
public class ViewTransition implements Disposable{

	public static interface ViewTransitionListener{
		void onStart(ViewTransition transition);

		/**
		 * @param self 方便在外部修改transition内容。
		 * @param progress [-1~1]用正负表示方向
		 */
		void onProgress(ViewTransition self, float progress);

		void onEnd(ViewTransition transition);
	}

	public static class ViewTransitionAdapter implements ViewTransitionListener{

		@Override public void onStart(ViewTransition transition){}

		@Override public void onProgress(ViewTransition self, float progress){}

		@Override public void onEnd(ViewTransition transition){}
	}

	protected final ArrayList<ViewTransitionListener> listeners = new ArrayList<ViewTransitionListener>(4);

	/**
	 * One static flag shared by every transition.
	 */
	protected static boolean enabled = false;
	public static void setEnabled(boolean enable){enabled = enable;}

	protected final Vector2 fromPosition = new Vector2();
	protected final Vector2 toPosition = new Vector2();
	protected Node fromNode;
	protected Node toNode;
	protected Node node;
	protected boolean active;
	protected float progress;

	protected Node pairedNode;
	protected boolean fadeEnabled = true;
	protected boolean keepOrder = true;
	protected float fromOpacity = 1f;
	protected float toOpacity = 0f;
	protected boolean clip = true;
	protected boolean showFrom = true;
	protected boolean depthEnabled = true;
	protected boolean reusable = true;
	protected boolean backVisible = true;
	protected boolean interactive = true;
	protected int mode = 0;
	/**
	 * Set in start as fromOpacity minus toOpacity; the defaults 1 and 0 give 1.
	 */
	protected float opacityDelta = 0f;
	private int direction = 0;
	protected float gap = 0f;

	@Override
	public void dispose() {
		// Only pairedNode and fromNode are cleared here; finish clears node and toNode.
		this.pairedNode = null;
		this.fromNode = null;
	}

	public void applyConfig(TransitionConfig config){
		this.fadeEnabled = config.getFade();
		this.fromOpacity = config.getFromOpacity();
		this.toOpacity = config.getToOpacity();
		this.clip = config.getClip();
		this.backVisible = config.getBackVisible();
		this.depthEnabled = config.getDepthEnabled();

	}
	/**
	 * @param to 可以为空
	 */
	public void start(Node from, Node to){
		this.active = true;
		this.progress = 0f;
		this.fromNode = from;
		this.node = from;
		this.pairedNode = to;
		this.toNode = to;
		// The delta is fixed when start runs, so applyConfig has to come before start for new
		// opacities to apply.
		this.opacityDelta = this.fromOpacity - this.toOpacity;
		// Positions are saved here and written back by finish in each transition shown.
		this.fromPosition.set(from.getX(), from.getY());
		if (to != null)this.toPosition.set(to.getX(), to.getY());
		notifyStart();
	}

	public void finish(){
		this.node.setPosition(fromPosition.x, fromPosition.y);
		if (this.toNode != null){
			this.toNode.setPosition(toPosition.x, toPosition.y);
		}
		// Listeners are notified before the references are cleared, so onEnd can still read
		// getNode and getToNode.
		notifyEnd();
		this.toNode = null;
		this.node = null;
		// Direction is reset so that the next run takes its sign again from its first non-zero
		// progress.
		this.direction = 0;
		this.active = false;
	}

	public void update(float progress){
		// Direction is taken from the first non-zero progress and then kept; progress 0 leaves it
		// at 0, and a non-zero value from setDirection stops this step.
		if (this.direction == 0){
			if (progress > 0f){
				this.direction = 1;
			}else if (progress < 0f){
				this.direction = -1;
			}
		}
		setProgress(progress);
	}

	public void reset(){
		finish();
	}

	protected void setProgress(float progress){
		this.progress = progress;
		if (this.listeners.size() > 0){
			for (ViewTransitionListener listener : this.listeners){
				listener.onProgress(this, progress);
			}
		}
	}

	public float getProgress() {
		return this.progress;
	}

	public void setDirection(int value){
		this.direction = value;
	}

	public int getDirection(){
		return this.direction;
	}

	public void setBackVisible(boolean backVisible){
		this.backVisible = backVisible;
	}

	public boolean getClip(){
		return this.clip;
	}

	public boolean getShowFrom(){
		return this.showFrom;
	}

	public boolean getBackVisible(){
		return this.backVisible;
	}

	public boolean getInteractive(){
		return this.interactive;
	}

	public void addListener(ViewTransitionListener listener){
		if (listener != null){
			// A null listener, or one equal to one already added, is ignored, so each listener is
			// notified at most once per event.
			for (ViewTransitionListener l : this.listeners){
				if (l.equals(listener)){
					return;
				}
			}
			this.listeners.add(listener);
		}
	}

	public boolean isFinished(){
		// True before the first start and again after finish.
		return !this.active;
	}

	public Node getNode(){
		return this.node;
	}

	public void setGap(float pixCount){
		this.gap = pixCount;
	}

	public float getGap(){return this.gap;}

	protected void notifyStart(){
		if (this.listeners.size() > 0){
			for (ViewTransitionListener listener : this.listeners){
				listener.onStart(this);
			}
		}
	}

	protected void notifyEnd(){
		if (this.listeners.size() > 0){
			for (ViewTransitionListener listener : this.listeners){
				listener.onEnd(this);
			}
		}
	}

	public Node getToNode() {return this.toNode;}

	/** The page being moved to; null at an edge without loop. */
	public Node getTarget() {return this.toNode;}

	/** Whether cells may rock while this transition runs; no transition here rocks them. */
	public boolean isRockSupported() {return false;}

	public boolean isRockEnabled() {return false;}
}
