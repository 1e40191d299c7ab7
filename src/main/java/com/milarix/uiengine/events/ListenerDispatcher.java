/*
 * Delivers back and menu key presses and releases to registered KeyListeners on behalf of a
 * UIStage owner, and skips every key while the owner blocks keys. A listener added or removed
 * during dispatch is queued and applied after the loop, removals first, so the list is not changed
 * while it is iterated. setOwner has to be called before dispatchKey, which reads the owner
 * unconditionally.
 */
package com.milarix.uiengine.events;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.milarix.uiengine.nodes.UIStage;

public class ListenerDispatcher implements Disposable {

	private boolean hasPendingAdds;
	private boolean hasPendingRemovals;
	//是否正在挨着遍历listener处理event中
	private boolean dispatching;
	/**
	 * Created lazily by the first insert and holds each listener at most once.
	 */
	private Array<KeyListener> listeners;
	private UIStage owner;
	//因遍历检测，需要延迟调整的KeyListener，新增
	private Array<KeyListener> pendingAdds;
	//因遍历检测，需要延迟调整的KeyListener，删除
	private Array<KeyListener> pendingRemovals;

	public void dispatchKey(final int keycode, final InputEvent.Type action) {
		//block the key events
		if (owner.isKeysBlocked()) return;
		
		dispatching = true;
		if (listeners != null && listeners.size > 0) {
			// Keycodes other than 4 and 82 reach the loop but match no branch, and actions other
			// than keyDown and keyUp are ignored.
			for (KeyListener listener : listeners) {
				// 4: back key code
				if (keycode == 4) {
					//back 事件
					if (action == InputEvent.Type.keyDown) {
						listener.onKeyBackDown();
					} 
					else if (action == InputEvent.Type.keyUp) {
						listener.onKeyBackUp();
					}
				} 
				// 82: menu key code
				else if (keycode == 82) {
					//menu 事件
					if (action == InputEvent.Type.keyDown) {
						listener.onKeyMenuDown();
					} 
					else if (action == InputEvent.Type.keyUp) {
						listener.onKeyMenuUp();
					}
				}
			}
		}
		dispatching = false;
		
		// Removals run before adds, so a listener both removed and added during one dispatch ends
		// up registered whichever came first.
		if(hasPendingRemovals) {
			hasPendingRemovals = false;
			for(KeyListener listener : pendingRemovals) {
				deleteListener(listener);
			}
			pendingRemovals.clear();
		}
		
		if(hasPendingAdds) {
			hasPendingAdds = false;
			for(KeyListener listener : pendingAdds) {
				insertListener(listener);
			}
			pendingAdds.clear();
		}
	}

	public void addListener(KeyListener listener) {
		if(listener == null) {
			return;
		}
		
		if(!dispatching) {
			insertListener(listener);
		}
		else {
			if(pendingAdds == null) {
				pendingAdds = new Array<KeyListener>();
			}
			pendingAdds.add(listener);
			hasPendingAdds = true;
		}
	}

	public void setOwner(UIStage owner) {
		this.owner = owner;
	}

	public void removeListener(KeyListener listener) {
		if(listener == null) {
			return;
		}
		
		if(!dispatching) {
			deleteListener(listener);
		}
		else {
			if(pendingRemovals == null) {
				pendingRemovals = new Array<KeyListener>();
			}
			pendingRemovals.add(listener);
			hasPendingRemovals = true;
		}
		
	}
	
	/**
	 * Adds immediately and bypasses the dispatch queue; the identity check rejects a listener that
	 * is already present.
	 */
	public void insertListener(KeyListener listener) {
		if(listener == null) {
			return;
		}
		
		if(listeners == null) {
			listeners = new Array<KeyListener>();
		}
		
		//防止重复插入相同listener
		if(listeners.contains(listener, true)) {
			return;
		}
		
		listeners.add(listener);
	}
	
	public void deleteListener(KeyListener listener) {
		if(listener == null || listeners == null) {
			return;
		}
		
		// Removes by identity, and removing a listener that isn't present does nothing.
		listeners.removeValue(listener, true);
	}
	
	/**
	 * Drops the owner and all lists; later adds recreate the lists lazily, but dispatchKey needs
	 * an owner set again.
	 */
	@Override
	public void dispose() {
		owner = null;
		if (listeners != null) {
			listeners.clear();
			listeners = null;
		}
		
		if (pendingAdds != null) {
			pendingAdds.clear();
			pendingAdds = null;
		}
		
		if (pendingRemovals != null) {
			pendingRemovals.clear();
			pendingRemovals = null;
		}
	}
}
