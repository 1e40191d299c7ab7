/*
 * Callbacks for the back and menu keys being pressed and released.
 */
package com.milarix.uiengine.events;

public interface KeyListener {
	public void onKeyBackDown();
	public void onKeyBackUp();
	public void onKeyMenuDown();
	public void onKeyMenuUp();
}
