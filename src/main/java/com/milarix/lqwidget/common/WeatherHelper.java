/*
 * Locates the per-resolution XML config of a weather widget, on the sdcard via StorageUtils with
 * the Android context, or through AssetResolver. The folder comes from the screen width, and the
 * file is "<name>/<folder>/<name>_config.xml". For assets, a null or missing handle in the chosen
 * folder makes it try the 480x800 folder instead.
 */
package com.milarix.lqwidget.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.melrelix.livesdk.utils.StorageUtils;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.utils.AssetResolver;

import java.io.File;

public class WeatherHelper {
    public static FileHandle getFileHandleByFileName(String fileName) {
        // A plain absolute libGDX handle on the given name; no resolution folder is applied.
        return new FileHandle(fileName);
    }
    public static FileHandle getConfigFileByFileNameFromSdcard(String fileName) {
        // The sdcard path is built from the width-based folder only; a missing file is not
        // replaced by the default folder.
        return new FileHandle(StorageUtils.getSdcardPath(UIAndroidHelper.getContext(),fileName + File.separator + getResourceByResolution() + File.separator + fileName + "_config.xml"));
    }

    public static FileHandle getConfigFileByFileName(String fileName) {
        FileHandle file = AssetResolver.getInstance().resolve(AssetResolver.getInstance().getRootPath() +
                fileName + File.separator +
                getResourceByResolution() + File.separator +
                fileName + "_config.xml");

        // Falls back to "480x800" so that any width still resolves to a config when the exact
        // folder is absent.
        if(!isFileExits(file)) {
            file = AssetResolver.getInstance().resolve(AssetResolver.getInstance().getRootPath() +
                    File.separator + fileName + File.separator +
                    getResourceByResolution(true) + File.separator +
                    fileName + "_config.xml");
        }
        return file;
    }
    /**
     * Thresholds are checked from the widest down: width 1080 or more gives "1080x1920", 720 to
     * 1079 gives "720x1280", 540 to 719 gives "540x960", and anything narrower gives "480x800".
     */
    private static String getResourceByResolution() {
        int width = Gdx.graphics.getWidth();
        String folderName = "480x800";

        if (width >= 1080) {
            folderName = "1080x1920";
        } else if (width >= 720) {
            folderName = "720x1280";
        } else if (width >= 540) {
            folderName = "540x960";
        }

        return folderName;
    }

    /**
     * True forces the default folder, while false gives the same width-based choice as the
     * no-argument form.
     */
    private static String getResourceByResolution(boolean isDefault) {
        return isDefault ? "480x800" : getResourceByResolution();
    }

    private static boolean isFileExits(FileHandle file) {
        // Treats null as not existing, which is what triggers the fallback lookup.
        return file != null ? file.exists() : false;
    }
}
