/*
 * Declares a single callback that receives a scene event as an integer code.
 */
package com.milarix.launcherframework.scene;

public interface SceneEventListener  {
	public void onSceneEvent(int event);
}
