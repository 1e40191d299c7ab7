package com.torberio.font.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.torberio.fontsdk.Constant;
import com.torberio.fontsdk.FontCenter;
import com.torberio.fontsdk.FontSDKActivity;
import com.torberio.fontsdk.util.MD5Util;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import fileserver.FileServer;

/**
 * Font downloads against the HTTP file stand-in: a picked font's package comes down in blocks whose
 * progress is stored, and is unpacked into the font folder; a stopped download resumes from its
 * stored blocks when the download service is started again; a 404 and a server that is down fail.
 */
@RunWith(RobolectricTestRunner.class)
public class FontDownloadTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private FileServer server;
	private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void startServer() throws Exception {
		server = new FileServer(folder.getRoot(), 0).start();
		FontCenter.getInstance().init(RuntimeEnvironment.getApplication());
		DownloadManager.getInstance();
		DownloadDb.getInstance().init(RuntimeEnvironment.getApplication());
		DownloadBlockDao.getInstance().init(RuntimeEnvironment.getApplication());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * A font package: the two TTFs, incompressible bytes and a comment that make it four of the
	 * downloader's 100 KB reads and one byte, the last one not 0.
	 */
	static byte[] fontPackage() throws Exception {
		return fontPackage("x".repeat(4 * 102400 + 1 - fontPackage("").length));
	}

	private static byte[] fontPackage(String comment) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.setComment(comment);
			zip.putNextEntry(new ZipEntry("assets/fonts/Song_zh.ttf"));
			zip.write("zh glyphs".getBytes());
			zip.putNextEntry(new ZipEntry("assets/fonts/Sans_en.ttf"));
			zip.write("en glyphs".getBytes());
			zip.putNextEntry(new ZipEntry("classes.dex"));
			byte[] filler = new byte[350 * 1024];
			new Random(7).nextBytes(filler);
			zip.write(filler);
		}
		return bytes.toByteArray();
	}

	private File serve(String name, byte[] content) throws Exception {
		File file = new File(folder.getRoot(), name);
		Files.write(file.toPath(), content);
		return file;
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	private String fontFile(String url, String language) {
		return Constant.fontDir + MD5Util.getMD5(url) + "-" + language + ".ttf";
	}

	private DownloadListener recorder(final String url) {
		return new DownloadListener() {
			public void onCreated(DownloadInfo info) {
			}

			public void onWaiting(DownloadInfo info) {
			}

			public void onDownloading(DownloadInfo info) {
				List<DownloadBlock> stored = DownloadBlockDao.getInstance().loadBlocks(url);
				heard.add("progress " + info.getCompleteSize() + " stored " + stored.get(0).getCompleteSize());
			}

			public void onPaused(Downloader loader, DownloadInfo info) {
			}

			public void onCancelled(Downloader loader, DownloadInfo info) {
			}

			public void onCompleted(Downloader loader, DownloadInfo info) {
				heard.add("completed");
			}

			public void onFailed(Downloader loader, DownloadInfo info, int reason) {
				heard.add("failed " + reason);
			}
		};
	}

	/** The picker answers FontSDKActivity's request 1 with the font's JSON in the data URI. */
	private FontSDKActivity pick(String json) {
		FontSDKActivity activity = Robolectric.buildActivity(FontSDKActivity.class).create().get();
		Intent picker = new Intent("font.picker.PICK");
		activity.startActivityForResult(picker, 1);
		Intent result = new Intent().setData(Uri.parse("fontpicker://font?JSON=" + json));
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
		return activity;
	}

	@Test
	public void aPickedFontIsDownloadedInStoredBlocksAndUnpackedIntoTheFontFolder() throws Exception {
		byte[] pkg = fontPackage();
		serve("song.apk", pkg);
		String url = server.url("song.apk");
		pick("{\"fontId\":\"song\",\"fontDownloadUrl\":\"" + url + "\"}");
		assertEquals("song", FontCenter.allFontList.get(FontCenter.allFontList.size() - 1).getFontId());
		DownloadManager.getInstance().findDownloader(url).addListener(recorder(url));
		waitFor(() -> heard.contains("completed") && new File(fontFile(url, "en")).exists());

		assertEquals("zh glyphs", new String(Files.readAllBytes(new File(fontFile(url, "zh")).toPath())));
		assertEquals("en glyphs", new String(Files.readAllBytes(new File(fontFile(url, "en")).toPath())));
		String progress = heard.get(0);
		assertTrue(progress, progress.matches("progress (\\d+) stored \\1") && !progress.equals("progress 0 stored 0"));
		// finished: the package is in place and its stored state is gone
		File saved = new File(Constant.cacheDir + MD5Util.getMD5(url) + ".apk");
		assertArrayEquals(pkg, Files.readAllBytes(saved.toPath()));
		assertFalse(new File(saved + ".tmp").exists());
		assertFalse(DownloadBlockDao.getInstance().hasBlocks(url));
		assertTrue(DownloadDb.getInstance().loadInfos().isEmpty());

		// picked again, the list's entry still names the font's files after that download
		heard.clear();
		pick("{\"fontId\":\"song\",\"fontDownloadUrl\":\"" + url + "\"}");
		DownloadManager.getInstance().findDownloader(url).addListener(recorder(url));
		waitFor(() -> heard.contains("completed"));
		JSONObject entry = FontCenter.allFontList.get(FontCenter.allFontList.size() - 1).toJson();
		assertEquals(saved.getPath(), entry.optString("apkPath"));
		assertEquals(fontFile(url, "zh"), entry.optString("zhLocalPath"));
		assertEquals(fontFile(url, "en"), entry.optString("enLocalPath"));
	}

	@Test
	public void aStoppedDownloadResumesFromItsStoredBlocksWhenTheServiceStartsAgain() throws Exception {
		byte[] pkg = fontPackage();
		int done = pkg.length / 2;
		String url = server.url("resume.apk");
		String savePath = Constant.cacheDir + "resume.apk";
		// what a download stopped with its process leaves: its info, its block half done, the bytes
		new File(Constant.cacheDir).mkdirs();
		try (RandomAccessFile tmp = new RandomAccessFile(savePath + ".tmp", "rw")) {
			tmp.setLength(pkg.length);
			tmp.write(pkg, 0, done);
		}
		DownloadDb.getInstance().saveInfo(new DownloadInfo(pkg.length, done, url, savePath, 2));
		DownloadBlockDao.getInstance().saveBlocks(Collections.singletonList(
				new DownloadBlock(0, 0, pkg.length - 1, done, url, 2, savePath + ".tmp")));
		// the server's first half differs, so a download from byte 0 would not give the package
		byte[] served = pkg.clone();
		java.util.Arrays.fill(served, 0, done, (byte) 0);
		serve("resume.apk", served);

		Robolectric.setupService(DownloadService.class).onStartCommand(null, 0, 1);
		waitFor(() -> new File(fontFile(url, "zh")).exists());

		assertArrayEquals(pkg, Files.readAllBytes(new File(savePath).toPath()));
		assertEquals(Collections.singletonList("GET /resume.apk"), server.requests());
	}

	@Test
	public void aDownloadStoppedAfterItsBlockFinishedIsCompletedWithoutFetchingAgain() throws Exception {
		byte[] pkg = fontPackage();
		String url = server.url("done.apk");
		String savePath = Constant.cacheDir + "done.apk";
		// what a download stopped with its process between its last block and the rename leaves
		new File(Constant.cacheDir).mkdirs();
		Files.write(new File(savePath + ".tmp").toPath(), pkg);
		DownloadDb.getInstance().saveInfo(new DownloadInfo(pkg.length, pkg.length, url, savePath, 2));
		DownloadBlockDao.getInstance().saveBlocks(Collections.singletonList(
				new DownloadBlock(0, 0, pkg.length - 1, pkg.length, url, 5, savePath + ".tmp")));
		serve("done.apk", pkg);

		Robolectric.setupService(DownloadService.class).onStartCommand(null, 0, 1);
		waitFor(() -> new File(fontFile(url, "zh")).exists());

		assertArrayEquals(pkg, Files.readAllBytes(new File(savePath).toPath()));
		assertTrue(server.requests().isEmpty());
	}

	@Test
	public void aMissingPackageAndAServerThatIsDownFailTheDownload() throws Exception {
		String missing = server.url("missing.apk");
		pick("{\"fontId\":\"missing\",\"fontDownloadUrl\":\"" + missing + "\"}");
		DownloadManager.getInstance().findDownloader(missing).addListener(recorder(missing));
		waitFor(() -> heard.contains("failed 3"));
		assertFalse(new File(fontFile(missing, "zh")).exists());

		server.stop();
		heard.clear();
		String down = server.url("song.apk");
		pick("{\"fontId\":\"down\",\"fontDownloadUrl\":\"" + down + "\"}");
		DownloadManager.getInstance().findDownloader(down).addListener(recorder(down));
		waitFor(() -> heard.contains("failed 3"));
	}

	@Test
	public void aCancelledPickOrOneWithNoDataAddsNoFontAndDownloadsNothing() throws Exception {
		int fonts = FontCenter.allFontList.size();
		FontSDKActivity activity = Robolectric.buildActivity(FontSDKActivity.class).create().get();
		Intent picker = new Intent("font.picker.PICK");
		activity.startActivityForResult(picker, 1);
		shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
		activity.startActivityForResult(picker, 1);
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, null);
		activity.startActivityForResult(picker, 1);
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("fontpicker://font?JSON=")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(fonts, FontCenter.allFontList.size());
		assertTrue(server.requests().isEmpty());
	}
}
