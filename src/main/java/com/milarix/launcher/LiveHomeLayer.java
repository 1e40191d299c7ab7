package com.milarix.launcher;

import com.milarix.launcherframework.scene.LauncherScene;
import com.milarix.launcherframework.views.HomeLayer;

public class LiveHomeLayer extends HomeLayer {

	public LiveHomeLayer(LauncherScene scene) {
		super(scene);
	}
}
