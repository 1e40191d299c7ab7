package com.milarix.dashiconfolder;

/**
 * Stand-in for the dash icon folder library, which is not here: no dash folder is ever shown.
 */
public class DashIconFolderManager {

	private static DashIconFolderManager instance;

	public static synchronized DashIconFolderManager getInstance() {
		if (instance == null) {
			instance = new DashIconFolderManager();
		}
		return instance;
	}

	public boolean isShowing() {
		return false;
	}

	public void dismiss() {
	}
}
