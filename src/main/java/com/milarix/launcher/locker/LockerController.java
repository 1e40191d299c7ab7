package com.milarix.launcher.locker;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.backends.android.AndroidApplicationBase;
import com.badlogic.gdx.Gdx;

import java.io.File;

/**
 * The locker that is showing, for the screens that change its background. Called on the GL
 * thread.
 */
public class LockerController {

	private static LockerListener locker;
	/** Shown by the config center's locker item. */
	private static Texture preview;

	static void attach(LockerListener listener) {
		locker = listener;
	}

	static void detach(LockerListener listener) {
		if (locker == listener) {
			locker = null;
		}
	}

	/** The showing locker reads its background again. */
	public static void reloadWallpaper() {
		if (locker != null) {
			locker.loadWallpaper();
		}
	}

	/** The small picture of the gallery background (locker_small_gallery_wallpaper.cim), read again. */
	public static void reloadWallpaperPreview() {
		File file = ((AndroidApplicationBase) Gdx.app).getContext().getFileStreamPath("locker_small_gallery_wallpaper.cim");
		if (preview != null) {
			preview.dispose();
			preview = null;
		}
		if (file.exists()) {
			Pixmap pixmap = PixmapIO.readCIM(new FileHandle(file));
			preview = new Texture(pixmap);
			pixmap.dispose();
		}
	}
}
