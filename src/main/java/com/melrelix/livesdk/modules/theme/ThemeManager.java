package com.melrelix.livesdk.modules.theme;

import android.content.ContentValues;
import android.content.Context;

import com.melrelix.livesdk.utils.PreferenceHelper;

/**
 * The SDK's themes: their rows in ThemeTable and the theme in use.
 */
public class ThemeManager {

    private static ThemeManager instance;

    public static synchronized ThemeManager getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    public ContentValues toContentValues(int column, ThemeInfo theme) {
        ContentValues values = new ContentValues();
        values.put("themeId", theme.getId());
        values.put("name", theme.getName());
        values.put("sourceType", theme.getSourceType());
        values.put("column", column);
        values.put("author", theme.getAuthor());
        values.put("iconUrl", theme.getIconUrl());
        values.put("downloadUrl", theme.getDownloadUrl());
        values.put("consumepoints", theme.getConsumePoints());
        values.put("path", theme.getPath());
        return values;
    }

    /**
     * Keeps the id of the theme now in use.
     */
    public void setTheme(String themeId) {
        PreferenceHelper.getInstance().setString("current_theme", themeId);
    }
}
