package com.milarix.launcher.log;

import com.milarix.launcherframework.log.LauncherLogger;

public class LiveLauncherLogger extends LauncherLogger {
}
