package com.melrelix.livesdk.modules.defaultlauncher;

import com.melrelix.livesdk.commons.preference.BasePreference;

/**
 * Whether the user is asked to make this launcher the default home, and when that was last done.
 */
public class DefaultLauncherPreference extends BasePreference {

    private static final DefaultLauncherPreference INSTANCE = new DefaultLauncherPreference();

    public static DefaultLauncherPreference getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return getBooleanValue("default_launcher_enable");
    }

    public void setEnabled(boolean enabled) {
        setBooleanValue("default_launcher_enable", enabled);
    }

    public long getNotifyTime() {
        return getLongValue("default_launcher_notify_time");
    }

    public void setNotifyTime(long time) {
        setLongValue("default_launcher_notify_time", time);
    }

    public void setGuideNotifyTime(long time) {
        setLongValue("default_launcher_guide_notify_time", time);
    }
}
