/*
 * Holds the descriptive fields of one theme as a serializable value, with two checks over them:
 * matching identity against another theme, and resolving the directory to load, which falls back
 * to a backup directory under the app's files dir when the stored path is gone.
 */
package com.milarix.launcherframework.resources.theme;

import android.content.Context;
import android.text.TextUtils;

import com.milarix.uiengine.backends.android.UIAndroidHelper;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class ThemeInfo implements Serializable {

    public int version = 1;
    public String title = "";
    public String packageName = "";
    // 主题的绝对路径，这里要填写目录路径
    public String path = "";
    public String author = "";
    public boolean visible = true;
    // 是否内建主题
    public boolean builtIn = false;
    public String themeId = "";
    public String description = "";
    public String resourcePath = "";
    public boolean enabled;
    public List<String> fileList;
    public String fileName;

    /**
     * 判断是否是同一个主题
     */
    public boolean isSameTheme(ThemeInfo targetInfo) {
        // Any null among the four compared strings on either side gives false; otherwise identity
        // is version, themeId, path and packageName together, so title, author and the other
        // fields are ignored.
        boolean isSameTheme = false;
        if (targetInfo.themeId != null && themeId != null &&
                targetInfo.path != null && path != null &&
                targetInfo.packageName != null && packageName != null) {
            isSameTheme = (targetInfo.version == version) &&
                    targetInfo.themeId.equals(themeId) &&
                    targetInfo.path.equals(path) &&
                    targetInfo.packageName.equals(packageName);
        }
        return isSameTheme;
    }

    /**
     * 获取主题路径，判断该路径的主题是否存在，
     * 如果不存在使用备份路径
     */
    public String getThemePath() {
        String themePath = path;
        File themeFile = new File(themePath);
        // An empty path is returned unchanged; a non-empty path that no longer exists is replaced
        // by current_theme_backup under the files directory, whose existence is not checked here.
        if (!TextUtils.isEmpty(themePath) && !themeFile.exists()) {
            Context context = UIAndroidHelper.getContext();
            File defaultPath = new File(context.getFilesDir(), "current_theme_backup");
            themePath = defaultPath.getAbsolutePath();
        }
        return themePath;
    }
}
