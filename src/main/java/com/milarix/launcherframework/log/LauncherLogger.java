package com.milarix.launcherframework.log;

import com.badlogic.gdx.backends.android.AndroidApplicationLogger;

/**
 * The logger that a Launcher hands to its GL application (Gdx.app.log/error/debug).
 */
public class LauncherLogger extends AndroidApplicationLogger {
}
