package com.torberio.fontsdk.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtil {

	/**
	 * Unpacks the font package's TTF files into dir: the one whose file name holds "zh" as
	 * baseName-zh.ttf, the one whose name holds "en" as baseName-en.ttf.
	 */
	public static void extractFonts(String apkFile, String dir, String baseName) throws IOException {
		new File(dir).mkdirs();
		try (ZipFile zip = new ZipFile(apkFile)) {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String name = new File(entry.getName()).getName().toLowerCase();
				if (entry.isDirectory() || !name.endsWith(".ttf")) {
					continue;
				}
				String language = name.contains("zh") ? "zh" : name.contains("en") ? "en" : null;
				if (language != null) {
					try (InputStream in = zip.getInputStream(entry);
							OutputStream out = new FileOutputStream(dir + baseName + "-" + language + ".ttf")) {
						in.transferTo(out);
					}
				}
			}
		}
	}
}
