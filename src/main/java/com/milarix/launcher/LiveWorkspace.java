package com.milarix.launcher;

import com.milarix.launcherframework.scene.LauncherScene;
import com.milarix.launcherframework.views.Workspace;

public class LiveWorkspace extends Workspace {

	private static boolean editMode;

	public LiveWorkspace(LauncherScene scene) {
		super(scene);
	}

	/**
	 * Whether the pages are being edited, in which the vertical switch is held.
	 */
	public static boolean isEditMode() {
		return editMode;
	}

	public static void exitEditMode() {
		editMode = false;
	}

	/**
	 * Lays the items of the pages out again, and the page control shows the pages and the current one.
	 */
	public void refresh() {
		for (int i = 0; i < getPageCount(); i++) {
			((Page) getPage(i)).initChildren();
		}
		getPageIndicator().setPageState(getPageCount(), getCurrentPage());
	}
}
