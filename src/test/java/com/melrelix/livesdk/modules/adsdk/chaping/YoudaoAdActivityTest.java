package com.melrelix.livesdk.modules.adsdk.chaping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melrelix.livesdk.modules.adsdk.chaping.model.YoudaoAd;
import com.milarix.launcher.AdPicture;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import fileserver.FileServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Youdao interstitial: it shows the ad it is started with, reports the impression and the
 * click to the tracking host, and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class YoudaoAdActivityTest {

	private FileServer host;

	@Before
	public void start() throws Exception {
		File dir = Files.createTempDirectory("youdao").toFile();
		Files.write(new File(dir, "ad.png").toPath(), AdPicture.png());
		host = new FileServer(dir, 0).start();
	}

	@After
	public void stop() {
		host.stop();
	}

	private YoudaoAdActivity open(YoudaoAd ad) {
		return Robolectric.buildActivity(YoudaoAdActivity.class,
				new Intent().putExtra("ad", ad).putExtra("from", 1)).setup().get();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void showsTheAdTracksItsImpressionAndClickAndOpensItsLink() throws Exception {
		YoudaoAd ad = new YoudaoAd(host.url("ad.png"), "http://example.com/notes", null, "Notes",
				Arrays.asList(host.url("imp?id=7")), host.url("click?id=7"), null);
		YoudaoAdActivity screen = open(ad);
		ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		waitFor(() -> root.getChildCount() == 1);
		ViewGroup content = (ViewGroup) root.getChildAt(0);
		ImageView image = (ImageView) content.getChildAt(0);
		assertTrue(AdPicture.shows(image));
		assertTrue(((ImageView) content.getChildAt(1)).getDrawable() != null);
		waitFor(() -> host.requests().contains("GET /imp?id=7"));

		image.performClick();
		waitFor(() -> host.requests().contains("GET /click?id=7"));
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://example.com/notes", opened.getDataString());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void theCloseButtonClosesAndAnAdWithoutImageClosesAtOnceUntracked() throws Exception {
		YoudaoAdActivity screen = open(new YoudaoAd(host.url("ad.png"), "http://example.com/notes", null, "Notes",
				null, host.url("click"), null));
		ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		waitFor(() -> root.getChildCount() == 1);
		((ViewGroup) root.getChildAt(0)).getChildAt(1).performClick();
		assertTrue(screen.isFinishing());

		List<String> before = host.requests();
		assertTrue(open(new YoudaoAd("", null, null, null, Arrays.asList(host.url("imp")), null, null)).isFinishing());
		Thread.sleep(200);
		assertEquals(before, host.requests());
	}

	@Test
	public void aClickOnAnAppAdHandsItsPackageToTheSystemDownloads() throws Exception {
		YoudaoAdActivity screen = open(new YoudaoAd(host.url("ad.png"), host.url("notes.apk"), null, "Notes",
				null, host.url("click?app"), "com.example.notes"));
		ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		waitFor(() -> root.getChildCount() == 1);
		((ViewGroup) root.getChildAt(0)).getChildAt(0).performClick();
		waitFor(() -> host.requests().contains("GET /click?app"));
		DownloadManager downloads = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor queued = downloads.query(new DownloadManager.Query());
		assertTrue(queued.moveToFirst());
		assertEquals(host.url("notes.apk"), queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)));
		assertTrue(queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
				.endsWith("/LiveStore/app/com.example.notes.apk"));
		assertTrue(screen.isFinishing());
	}
}
