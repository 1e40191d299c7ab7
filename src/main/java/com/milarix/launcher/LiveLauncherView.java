package com.milarix.launcher;

import com.milarix.launcherframework.scene.LauncherScene;
import com.milarix.launcherframework.views.LauncherView;

public class LiveLauncherView extends LauncherView {

	public LiveLauncherView(LiveLauncher launcher) {
		super(launcher);
	}

	@Override
	protected LauncherScene createScene() {
		return new LiveMainScene(launcher);
	}
}
