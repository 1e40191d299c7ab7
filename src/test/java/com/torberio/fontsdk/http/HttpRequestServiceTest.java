package com.torberio.fontsdk.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torberio.fontsdk.util.NetworkTools;

import org.apache.http.HttpException;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import fileserver.FileServer;

/**
 * HttpRequestService's get, post and download against the HTTP file stand-in, after NetworkTools
 * has found the network as its callers do; what it gives for a 404, a server that is down and no
 * network.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestServiceTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Context context = RuntimeEnvironment.getApplication();
	private final HttpRequestService http = new HttpRequestService(context);
	private FileServer server;

	@Before
	public void startServer() throws Exception {
		server = new FileServer(folder.getRoot(), 0).start();
		Files.write(new File(folder.getRoot(), "font.json").toPath(), "0123456789".getBytes());
		assertEquals(2, NetworkTools.getNetworkType(context));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void getPostAndDownloadAnswerFromTheServer() throws Exception {
		assertEquals("0123456789", new String(http.get(server.url("font.json"), null)));

		http.post(server.url("up/report.txt"), new HashMap<String, String>(), "posted".getBytes());
		assertEquals("posted", new String(Files.readAllBytes(new File(folder.getRoot(), "up/report.txt").toPath())));

		HashMap<String, String> range = new HashMap<String, String>();
		range.put("Range", "bytes=4-");
		final ByteArrayOutputStream body = new ByteArrayOutputStream();
		final List<Long> lengths = new ArrayList<Long>();
		http.download(server.url("font.json"), range, (content, length, encoding, redirect) -> {
			lengths.add(length);
			try {
				body.write(content.readAllBytes());
			} catch (java.io.IOException e) {
				throw new java.io.UncheckedIOException(e);
			}
		}, true);
		assertEquals("[6]", lengths.toString());
		assertArrayEquals("456789".getBytes(), body.toByteArray());
	}

	@Test
	public void onAWapAccessPointWithNoSystemProxyPostAndDownloadGoOutDirectly() throws Exception {
		NetworkInfo wap = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(wap).setExtraInfo("cmwap");
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wap);
		assertEquals(3, NetworkTools.getNetworkType(context));

		http.post(server.url("up/wap.txt"), null, "posted".getBytes());
		assertEquals("posted", new String(Files.readAllBytes(new File(folder.getRoot(), "up/wap.txt").toPath())));
		final List<Long> lengths = new ArrayList<Long>();
		http.download(server.url("font.json"), null, (content, length, encoding, redirect) -> lengths.add(length), true);
		assertEquals("[10]", lengths.toString());
	}

	@Test
	public void aMissingFileGivesNothingAndAServerThatIsDownOrNoNetworkThrows() throws Exception {
		assertNull(http.get(server.url("missing.json"), null));
		http.download(server.url("missing.json"), null, (content, length, encoding, redirect) -> fail(), true);

		server.stop();
		try {
			http.get(server.url("font.json"), null);
			fail();
		} catch (HttpException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("refused"));
		}

		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(-1, NetworkTools.getNetworkType(context));
		try {
			http.download(server.url("font.json"), null, (content, length, encoding, redirect) -> fail(), true);
			fail();
		} catch (HttpException e) {
			assertEquals("Http NoAvailable", e.getMessage());
		}
	}
}
