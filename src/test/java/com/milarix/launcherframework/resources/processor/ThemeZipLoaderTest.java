package com.milarix.launcherframework.resources.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.milarix.launcherframework.resources.theme.ThemeInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ThemeZipLoaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ThemeInfo theme(boolean iconFolder) throws Exception {
		File zip = folder.newFile();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			if (iconFolder) {
				out.putNextEntry(new ZipEntry("icon/"));
			}
			put(out, "icon/abcmail.png", 8);
			put(out, "icon/mail.png", 4);
			put(out, "icon/phone.png", 6);
		}
		ThemeInfo theme = new ThemeInfo();
		theme.path = zip.getAbsolutePath();
		theme.author = "abc";
		return theme;
	}

	private static void put(ZipOutputStream out, String name, int size) throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		out.putNextEntry(new ZipEntry(name));
		out.write(png.toByteArray());
	}

	@Test
	public void themedIconPrefersTheAuthorsIconThenThePlainOne() throws Exception {
		ThemeZipLoader loader = new ThemeZipLoader();
		ThemeInfo theme = theme(true);
		assertTrue(loader.hasIcons(theme));
		assertEquals(8, loader.loadThemedIcon(theme, "mail").getWidth());
		assertEquals(6, loader.loadThemedIcon(theme, "phone").getWidth());
		assertEquals(6, loader.loadIconBytes(theme, "phone").getWidth());
		assertNull(loader.loadThemedIcon(theme, "camera"));
	}

	@Test
	public void aPackWithoutTheIconFolderEntryHasNoIcons() throws Exception {
		assertFalse(new ThemeZipLoader().hasIcons(theme(false)));
	}
}
