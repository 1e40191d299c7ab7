/*
 * Schedules and steps Actions per target Node. Each target maps to a pooled ActionSlot holding its
 * action list, pause flag and stepping cursor. addAction retains and starts an action, update
 * steps every unpaused slot's actions in order each frame and removes finished ones, and the
 * removal methods stop and release actions. Removals may happen while update is stepping a slot,
 * even from inside an action's step, so the running action gets an extra retain, the cursor is
 * shifted back, and deletion of an emptied slot is deferred until update is done with it.
 */
package com.milarix.uiengine.actions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.UIStage;
import com.milarix.uiengine.utils.EngineException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ActionManager implements Disposable {
	private static final String TAG = ActionManager.class.getSimpleName();
	/**
	 * Per-target state. Slots come from the Pools pool and go back to it in deleteSlot, where
	 * reset clears them for reuse.
	 */
	public static class ActionSlot implements Pool.Poolable {
		final ArrayList<Action> actions = new ArrayList<Action>(4);
		boolean paused;
		Node target;
		/**
		 * Position update is stepping. Removals at or before it decrement it so that the loop's
		 * increment lands on the next unvisited action.
		 */
		int actionIndex;
		Action currentAction;
		/**
		 * Set when the running action is removed during its own step, so update releases the extra
		 * retain instead of checking isDone.
		 */
		boolean currentActionStopped;

		@Override
		public void reset() {
			paused = false;
			target = null;
			actionIndex = 0;
			currentAction = null;
			currentActionStopped = false;

			actions.clear();
		}
	}

	private final ConcurrentHashMap<Node, ActionSlot> targetSlots;
	/**
	 * The slot update is iterating. While it is set, emptying that slot only raises
	 * slotRemovalPending, so the slot is not returned to the pool while update still reads it.
	 */
	private ActionSlot updatingSlot;
	private boolean slotRemovalPending;
	private boolean disposed;

	public ActionManager() {
		targetSlots = new ConcurrentHashMap<Node, ActionManager.ActionSlot>();
	}

	private void removeActionAt(int index, final ActionSlot slot) {

		Action action = slot.actions.get(index);

		// keep the running action alive; update() releases it after its step
		if (action == slot.currentAction && !slot.currentActionStopped) {
			slot.currentAction.retain();
			slot.currentActionStopped = true;
		}

		action.stop();
		action.release();
		slot.actions.remove(index);

		// Example: stepping index 2 when index 1 is removed leaves the cursor at 1, and the
		// increment moves it to 2, which now holds the action that was at 3. Removing index 0 at
		// cursor 0 gives -1, then 0.
		if (slot.actionIndex >= index) {
			slot.actionIndex--;
		}

		if (slot.actions.size() == 0) {
			if (updatingSlot == slot) {
				slotRemovalPending = true;
			} else {
				deleteSlot(slot);
			}
		}

		UIStage.getInstance().requestRender();
	}

	/**
	 * Releases whatever actions remain, unmaps the target and returns the slot to its pool.
	 */
	private void deleteSlot(final ActionSlot slot) {

		if (slot.actions.size() > 0) {
			for (final Action action : slot.actions) {
				action.release();
			}

			slot.actions.clear();
		}

		targetSlots.remove(slot.target);
		Pools.free(slot);
	}

	public int getActionCount(final Node target) {
		ActionSlot slot = targetSlots.get(target);
		return slot != null ? slot.actions.size() : 0;
	}

	/**
	 * Returns the first action with this tag in insertion order, or null if there is none.
	 */
	public Action getActionByTag(final Node target, final int tag) {
		if (tag == -1) {
		  throw new EngineException("Action tag must be valid value.");
		}

		final ActionSlot slot = targetSlots.get(target);

		if (slot != null) {
			for (final Action action : slot.actions) {
				if (action.getTag() == tag) {
					return action;
				}
			}
			Gdx.app.debug(TAG, "getActionByTag(tag = " + tag + "): Action not found");
		}

		return null;
	}

	public Action getActionByName(final Node target, final String name) {
		if (name == null || name.length() <= 0)
		{
		    throw new EngineException("Action name must be non-nil.");
		}

		final ActionSlot slot = targetSlots.get(target);

		if(slot != null) {
			for(final Action action : slot.actions) {
				if(action.getName() != null) {
					if(name.equals(action.getName())) {
						return action;
					}
				}
			}

			Gdx.app.debug(TAG, "getActionByName(name = " + name + "): Action not found");
		}

		return null;
	}

	public void removeAllActions() {
		// Entries are removed while this loop runs. ConcurrentHashMap iterators tolerate that
		// without throwing.
		for(final Map.Entry<Node, ActionSlot> e : targetSlots.entrySet()) {
			final Node target = e.getValue().target;
			removeAllActionsFromTarget(target);
		}
	}

	public void update(final float delta) {
		boolean hasActiveActions = false;

		for(final Map.Entry<Node, ActionSlot> e : targetSlots.entrySet()) {
			updatingSlot = e.getValue();
			slotRemovalPending = false;

			if (!updatingSlot.paused) {
				hasActiveActions = true;
				// The cursor restarts at 0 every frame.
				updatingSlot.actionIndex = 0;

				while (updatingSlot.actionIndex < updatingSlot.actions.size()) {
					updatingSlot.currentAction = updatingSlot.actions.get(updatingSlot.actionIndex);

					if (updatingSlot.currentAction != null) {
						updatingSlot.currentActionStopped = false;
						updatingSlot.currentAction.step(delta);

						if (updatingSlot.currentActionStopped) {
							// Drops the retain taken when the action was removed mid-step.
							updatingSlot.currentAction.release();
						} else if (updatingSlot.currentAction.isDone()) {
							final Action action = updatingSlot.currentAction;
							// Cleared before removeAction so that removeActionAt does not take the
							// mid-step retain path for an action that is already finished.
							updatingSlot.currentAction = null;
							removeAction(action);
						}

						updatingSlot.currentAction = null;
					}

					updatingSlot.actionIndex++;
				}
			}

			// The slot is deleted only if it is still empty, because a step may have added actions
			// after it emptied.
			if (slotRemovalPending) {
				if (updatingSlot.actions.size() == 0) {
					deleteSlot(updatingSlot);
				}
			}
		}

		// Cleared so that removals made outside update delete emptied slots at once.
		updatingSlot = null;

		if (hasActiveActions) {
			UIStage.getInstance().requestRender();
		}
	}

	public void removeAction(final Action action) {
		if (action == null) {
			return;
		}

		final Node target = action.getTarget();
		final ActionSlot slot = targetSlots.get(target);

		if (slot != null) {
			final int index = slot.actions.indexOf(action);

			if (index >= 0) {
				removeActionAt(index, slot);
			}
		} else {
			Gdx.app.debug(TAG, "removeAction: Target not found");
		}
	}

	/**
	 * The paused flag applies only when a new slot is created. An existing slot keeps its own
	 * flag.
	 */
	public void addAction(final Action action, final Node target, final boolean paused) {
		if (action == null) {
		  throw new EngineException("Action must be non-nil.");
		}

		if (target == null) {
		  throw new EngineException("Target must be non-nil.");
		}

		ActionSlot slot = targetSlots.get(target);

		if (slot == null) {
			slot = Pools.obtain(ActionSlot.class);
			slot.paused = paused;
			slot.target = target;

			 targetSlots.put(target, slot);
		} else if(slot.actions.contains(action)){
		  throw new EngineException("Action already running");
		}

		// This retain is balanced by the release in removeActionAt, removeAllActionsFromTarget or
		// deleteSlot.
		action.retain();
		slot.actions.add(action);
		action.startWithTarget(target);

		UIStage.getInstance().requestRender();
	}

	public void pauseTarget(final Node target) {
		final ActionSlot slot = targetSlots.get(target);

		if (slot != null) {
			slot.paused = true;
		}
	}

	public void removeActionByTag(final Node target, final int tag) {
		if (target == null) {
		  throw new EngineException("Target must be non-nil.");
		}

		if (tag == -1) {
		   throw new EngineException("Action tag must be valid value.");
		}

		final ActionSlot slot =  targetSlots.get(target);

		if (slot != null) {
			final int size = slot.actions.size();

			// Size is read once, but the loop breaks right after its single removal, so the shrunk
			// list is never indexed past its end.
			for (int i = 0; i < size; ++i) {
				final Action action =  slot.actions.get(i);

				if (action.getTag() == tag && action.getTarget() == target) {
					removeActionAt(i, slot);
					break;
				}
			}
		}
	}

	public void removeActionByName(final Node target, final String name) {
		if (target == null) {
		  throw new EngineException("Target must be non-nil.");
		}

		if(name == null || name.length() <= 0)
		{
		  throw new EngineException("Action name must be non-nil.");
		}

		final ActionSlot slot = targetSlots.get(target);

		if(slot != null) {
			final int size = slot.actions.size();

			for(int i = 0; i < size; ++i) {
				final Action action =  slot.actions.get(i);

				if(action.getName() != null && action.getName().equals(name) && action.getTarget() == target) {
					removeActionAt(i, slot);
					break;
				}
			}
		}
	}

	public void resumeTarget(final Node target) {
		final ActionSlot slot = targetSlots.get(target);

		if (slot != null) {
			slot.paused = false;
		}
	}

	public void removeAllActionsFromTarget(final Node target) {
		if (target == null) {
			return;
		}

		final ActionSlot slot = targetSlots.get(target);

		if (slot != null) {
			// currentAction is null outside a step, so this branch only applies when called during
			// update.
			if (slot.actions.contains(slot.currentAction) && !slot.currentActionStopped) {
				slot.currentAction.retain();
				slot.currentActionStopped = true;
			}

			for (final Action action : slot.actions) {
				action.stop();
				action.release();
			}

			slot.actions.clear();

			if (updatingSlot == slot) {
				slotRemovalPending = true;
			} else {
				deleteSlot(slot);
			}
		}
	}

	@Override
	public void dispose() {
		// Repeated calls do nothing after the first.
		if (!disposed) {
			removeAllActions();

			disposed = true;
		}
	}
}
