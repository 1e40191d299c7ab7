package com.milarix.launcherframework.resources;

import com.badlogic.gdx.files.FileHandle;
import com.milarix.uiengine.utils.AssetRoot;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A theme pack (a zip file) read as an asset root: a path names an entry of the zip.
 */
public class ThemeArchive extends AssetRoot {

	private final FileHandle file;

	public ThemeArchive(FileHandle file) {
		this.file = file;
	}

	public boolean exists() {
		return file.exists();
	}

	@Override
	public byte[] readBytes(String path) {
		try (ZipFile zip = new ZipFile(file.file())) {
			ZipEntry entry = zip.getEntry(path);
			if (entry == null) {
				return null;
			}
			InputStream in = zip.getInputStream(entry);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}
}
