/*
 * Runs two actions back to back as one interval action whose duration is the sum of both, and
 * builds longer chains by nesting pairs from the left. The factories obtain a pooled instance and
 * call init, which retains both children; dispose releases them and recycle clears the fields. At
 * start, split records the first child's share of the total time, and update maps the normalised
 * time onto the active child, starting, finishing or rewinding children when the phase changes.
 */
package com.milarix.uiengine.actions.interval;

import com.badlogic.gdx.utils.Array;
import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.base.IntervalAction;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.utils.EngineException;

public class Sequence2 extends IntervalAction {
	
	protected Action first;
	protected Action second;
	/**
	 * Fraction of the normalised time at which the first child ends: with durations 1 and 3 it is
	 * 0.25.
	 */
	protected float split;
	protected int currentPhase;
	
	public static Sequence2 ofArray(Array<? extends Action> arrayOfActions) {		
		if( null == arrayOfActions ) {
			throw new EngineException("arrayOfActions must be non-nil.");
		}

		Sequence2 retValue = null;

		int count = arrayOfActions.size;
		
		if( count > 0 ) {

			Action current = arrayOfActions.get(0);
			
			if(count > 1) {

				for(int i = 1; i < count; ++i) {
					Action sequenceable	= arrayOfActions.get(i);
					
					// Each step wraps the chain built so far, so [a, b, c] becomes a pair of (a
					// then b) and c.
					current = Sequence2.ofPair(current, sequenceable);
				}
			}
			else {
				//pair a single action with a no-op action
				current = ofPair(current, NoOpAction.obtain(NoOpAction.class));
			}
			
			retValue = (Sequence2) current;
		}

		return retValue;
	}
	
	public static Sequence2 ofPair(Action actionOne, Action actionTwo) {
		Sequence2 sequence = obtain(Sequence2.class);
		sequence.init(actionOne, actionTwo);
		return sequence;
	}
	
	public static Sequence2 ofActions(Action... actions) {
		int count = actions.length;			
		
		Action current = null;

		if( count > 0 ) {
			current = actions[0];
		}

		// Zero arguments give null; a single argument is paired with a no-op action so the result
		// is still a Sequence2.
		boolean recursiveCall = current != null;
		boolean paired = false;

		int next = 1;
		
		while(recursiveCall) {			

			Action sequenceable = null;
			if( next < actions.length ){
				sequenceable = actions[next];
				next++;
			}
			
			if( null != sequenceable ) {
				current = ofPair(current, sequenceable);
				paired = true;
				recursiveCall = true;
			}
			else {
				recursiveCall = false;
				
				if( !paired ){
					current = ofPair(current, NoOpAction.obtain(NoOpAction.class));
				}
			}
		}

		return (Sequence2) current;		
	}

	@Override
	public void startWithTarget(Node target) {
		super.startWithTarget(target);
		split = first.getDuration() / duration;
		currentPhase = -1;
	}

	@Override
	public void update(float delta) {
		Action currentAction;
		float currentDelta;
		int newPhase;
		
		if (delta < split) {
			newPhase = 0;
			currentAction = first;
			currentDelta = (split != 0) ? delta / split : 1;
		} else {
			newPhase = 1;
			currentAction = second;
			// With split 0.25, delta 0.5 gives (0.5 - 0.25) / 0.75, about 0.33, as the second
			// child's own time.
			currentDelta = (split != 1) ? (delta - split) / (1 - split) : 1;
		}
		
		if (newPhase == 1) {
			// If the first phase was skipped entirely, the first child is still started, run to
			// its end and stopped, so its final effect is applied before the second child begins.
			if (currentPhase == -1) {
				first.startWithTarget(startTarget);
				first.update(1);
				first.stop();
			} else if (currentPhase == 0) {
				first.update(1);
				first.stop();
			}
		} else if (newPhase == 0 && currentPhase == 1) {
			// Moving back into the first phase rewinds the second child to its start and stops it.
			second.update(0);
			second.stop();
		}
		
		// A child already done in an unchanged phase is not updated again; only this action's own
		// time advances.
		if (newPhase == currentPhase && currentAction.isDone()) {
			super.update(delta);
			return;
		}
		
		if (newPhase != currentPhase) {
			currentAction.startWithTarget(startTarget);
		}
		
		currentAction.update(currentDelta);

		currentPhase = newPhase;
		super.update(delta);
	}

	protected boolean init(Action one, Action two) {
		
		if (one == null || two == null) {
			throw new EngineException("Actions must be non-nil.");
		}
		
		boolean initialized = false;

		float effectiveTime	= one.getDuration() + two.getDuration();		
		if(super.initWithDuration(effectiveTime)) {
			
			first	= one;
			one.retain();
			
			second  = two;
			two.retain();			
			
			initialized	= true;
		}
	
		return initialized;
	}

	@Override
	public void dispose() {		
		first.release();
		second.release();
		super.dispose();
	}

	@Override
	public Action copy() {
		return ofPair(first.copy(), second.copy());
	}
	

	@Override
	protected void recycle() {
		first	= null;
		second	= null;
		super.recycle();
	}
	
	@Override
	public void stop() {	
		
		if(currentPhase != -1) {		
			
			if(currentPhase == 0){
				first.stop();
			}
			else{
				second.stop();
			}
			
		}	
		
		super.stop();
	}
	
	@Override
	public Action reverse() {		
		return ofPair(second.reverse(), first.reverse());
	}

}
