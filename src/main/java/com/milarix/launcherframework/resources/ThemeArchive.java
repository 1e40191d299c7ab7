package com.milarix.launcherframework.resources;

import com.badlogic.gdx.files.FileHandle;
import com.milarix.launcherframework.resources.theme.ZipUtils;
import com.milarix.uiengine.utils.AssetRoot;

import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * A theme zip as a root of asset files: its entries by name.
 */
public class ThemeArchive extends AssetRoot {

	private final FileHandle file;

	public ThemeArchive(FileHandle file) {
		this.file = file;
	}

	public boolean exists() {
		return file.exists() && !file.isDirectory();
	}

	@Override
	public byte[] readBytes(String path) {
		try (ZipFile zip = new ZipFile(file.file())) {
			return ZipUtils.readEntryBytes(zip, path);
		} catch (IOException e) {
			return null;
		}
	}
}
