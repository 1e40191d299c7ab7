package com.melrelix.live.common.util;

import android.content.Context;

/**
 * The state of the launcher's folders as the store knows it (game_folder_status: 0 unknown,
 * 1 created, 2 deleted), kept by FolderReceiver from the launcher's online-folder broadcasts.
 */
public class ConfigManager {

    private static ConfigManager instance;
    private final PrefsHelper prefs;

    private ConfigManager(Context context) {
        prefs = PrefsHelper.getInstance(context);
    }

    public static synchronized ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context);
        }
        return instance;
    }

    /**
     * -1000 is the game folder; other folders have no state kept here.
     */
    public int getFolderStatus(long folderId) {
        return folderId == -1000L ? prefs.getIntValue("game_folder_status") : 0;
    }
}
