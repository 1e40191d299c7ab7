package com.milarix.launcher.thememanger;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.milarix.launcherframework.resources.theme.ZipUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The images of the theme screens, kept once read: an image file, an image in a theme zip
 * ("&lt;zip&gt;/&lt;entry&gt;"), or for a zip itself its first preview image ("preview/...").
 */
public class ThemeImageLoader {

	private static final String ZIP = ".zip";
	private static final String PREVIEW_FOLDER = "preview/";

	private static ThemeImageLoader instance;

	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public static synchronized ThemeImageLoader getInstance() {
		if (instance == null) {
			instance = new ThemeImageLoader();
		}
		return instance;
	}

	/**
	 * Null when there is no image at path.
	 */
	public Bitmap loadBitmap(String path) {
		if (path == null || path.length() == 0) {
			return null;
		}
		Bitmap bitmap = cache.get(path);
		if (bitmap == null) {
			int zipEnd = path.indexOf(ZIP + "/");
			if (path.endsWith(ZIP)) {
				bitmap = readZip(path, null);
			} else if (zipEnd > 0) {
				bitmap = readZip(path.substring(0, zipEnd + ZIP.length()), path.substring(zipEnd + ZIP.length() + 1));
			} else {
				bitmap = BitmapFactory.decodeFile(path);
			}
			if (bitmap != null) {
				cache.put(path, bitmap);
			}
		}
		return bitmap;
	}

	/**
	 * The entries of the zip's preview folder, in the zip's order.
	 */
	public static List<String> listPreviews(String zipPath) {
		ArrayList<String> previews = new ArrayList<String>();
		try (ZipFile zip = new ZipFile(zipPath)) {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				if (entry.getName().startsWith(PREVIEW_FOLDER) && !entry.isDirectory()) {
					previews.add(zipPath + "/" + entry.getName());
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return previews;
	}

	private Bitmap readZip(String zipPath, String entryName) {
		if (entryName == null) {
			List<String> previews = listPreviews(zipPath);
			if (previews.isEmpty()) {
				return null;
			}
			entryName = previews.get(0).substring(zipPath.length() + 1);
		}
		try (ZipFile zip = new ZipFile(zipPath)) {
			byte[] bytes = ZipUtils.readEntryBytes(zip, entryName);
			return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IOException e) {
			return null;
		}
	}
}
