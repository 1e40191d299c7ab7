package com.milarix.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;

import com.melrelix.livesdk.commons.info.ServerConfig;
import com.milarix.launcher.lqwidget.LqWidget;
import com.milarix.launcherframework.views.ClickableList;
import com.milarix.lqwidget.clear.DynamicClearView;
import com.milarix.lqwidget.search.HotwordAnimView;
import com.milarix.lqwidget.search.SearchEditTextView;
import com.milarix.lqwidget.search.SearchHotwordManager;
import com.milarix.lqwidget.search.SearchPluginView;
import com.milarix.lqwidget.search.TextButton;
import com.milarix.lqwidget.view.CitySelectedListView;
import com.milarix.lqwidget.view.ClockPart;
import com.milarix.lqwidget.view.WeatherHSLQWidgetView;
import com.milarix.lqwidget.view.WeatherRefreshView;
import com.milarix.uiengine.nodes.NinePatchSprite;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.UIStage;
import com.milarix.uiengine.widgets.textlabels.TextField;
import com.milarix.uiengine.widgets.textlabels.TextLabel;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;
import contentserver.ContentService;

/**
 * The LQ widgets on the home screen opened from the launcher's icon, with the content server
 * stand-in answering the SDK.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LqWidgetsTest {

	private static ContentServer server;
	private LauncherRun run;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new ContentServer(new ContentService(ContentService.DATA));
		server.start(ServerConfig.defaultPort, ServerConfig.secondaryPort);
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	@Before
	public void start() {
		run = LauncherRun.startFromIcon();
	}

	@After
	public void stop() {
		UIStage.destroyInstance();
	}

	private <T extends LqWidget> T widget(Class<T> type) {
		LiveWorkspace workspace = run.workspace();
		Node page = workspace.getPage(workspace.getPageCount() - 1);
		for (int i = 0; i < page.getChildrenCount(); i++) {
			if (type.isInstance(page.getChildAt(i))) {
				return type.cast(page.getChildAt(i));
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " on the last page");
	}

	private static <T> T find(Node node, Class<T> type, String name) {
		if (type.isInstance(node) && (name == null || name.equals(node.getName()))) {
			return type.cast(node);
		}
		for (int i = 0; i < node.getChildrenCount(); i++) {
			T found = find(node.getChildAt(i), type, name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private void showWidgetPage() throws InterruptedException {
		LiveWorkspace workspace = run.workspace();
		workspace.jumpToPage(workspace.getPageCount() - 1);
		run.frames.frame();
	}

	/**
	 * Draws frames until done holds; the SDK's first answers come over a new SSL connection, which
	 * may take longer than GLFrames waits.
	 */
	private void framesUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("not done after 15 s of frames", System.currentTimeMillis() < end);
			Thread.sleep(16);
			run.frames.frame();
		}
	}

	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void theSearchWidgetShowsAndAnimatesTheHotWordsAndATapSearchesOne() throws Exception {
		showWidgetPage();
		SearchEditTextView box = find(widget(SearchPluginView.class), SearchEditTextView.class, null);
		framesUntil(() -> "weather".equals(box.getHint()));

		run.tap(box);
		assertTrue(SearchHotwordManager.getInstance().isSearchHotwordShow());
		HotwordAnimView board = find(UIStage.getInstance().getCurrentScene(), HotwordAnimView.class, null);
		TextButton first = find(board, TextButton.class, "hotword_0");
		// The words fly in from off the screen to their places.
		framesUntil(() -> first.isVisible() && Math.abs(first.getX() - (Float) first.getUserData()) < 0.5f);

		run.tap(first);
		Intent search = nextStarted();
		assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
		assertEquals("weather", search.getStringExtra(SearchManager.QUERY));
		assertFalse(SearchHotwordManager.getInstance().isSearchHotwordShow());

		// Each opening shows the next page of seven words: the nine words make two pages, in turn.
		assertEquals("maps", wordsOnOpening(box, first));
		assertEquals("weather", wordsOnOpening(box, first));
	}

	private String wordsOnOpening(SearchEditTextView box, TextButton first) throws InterruptedException {
		run.tap(box);
		framesUntil(() -> first.isVisible() && Math.abs(first.getX() - (Float) first.getUserData()) < 0.5f);
		String word = find(first, TextLabel.class, null).getText();
		run.tap(first);
		assertEquals(word, nextStarted().getStringExtra(SearchManager.QUERY));
		return word;
	}

	@Test
	public void theWeatherWidgetShowsTheChosenCitySearchesLocatesAndRefreshes() throws Exception {
		showWidgetPage();
		WeatherHSLQWidgetView weather = widget(WeatherHSLQWidgetView.class);
		assertEquals("Tap to choose a city", weather.getWeatherFullView().getMessage());

		// The hot cities: the locate entry, then the city list in the device's language.
		run.tap(weather.getWeatherFullView());
		ClickableList<?> hotCities = find(weather.getLocationView(), ClickableList.class, null);
		assertTrue(weather.getLocationView().getChildAt(0) instanceof NinePatchSprite);
		assertEquals(6, hotCities.getChildrenCount());
		Node beijing = hotCities.getChildAt(1);
		run.tap(beijing);
		framesUntil(() -> "-2℃".equals(weather.getWeatherFullView().getTemperatureText()));
		assertEquals("101010100", weather.getCity().getCityId());

		// The city search: a keyword lists its cities, one without a match says so.
		run.tap(weather.getWeatherFullView());
		run.tap(weather.getLocationView().getSearchView());
		TextField keyword = find(weather.getSearchListView(), TextField.class, null);
		CitySelectedListView found = find(weather.getSearchListView(), CitySelectedListView.class, null);
		keyword.insertText("xyz");
		framesUntil(found::isNoCityShown);
		keyword.setString("");
		keyword.insertText("shang");
		framesUntil(() -> found.getChildrenCount() == 2);
		run.tap(found.getChildAt(1));
		framesUntil(() -> "9℃".equals(weather.getWeatherFullView().getTemperatureText()));
		assertFalse(weather.getSearchListView().isVisible());
		assertEquals("101020100", weather.getCity().getCityId());

		// Locate: the city where the server places this machine (the data file's Hangzhou).
		run.tap(weather.getWeatherFullView());
		run.tap(hotCities.getChildAt(0));
		framesUntil(() -> "8℃".equals(weather.getWeatherFullView().getTemperatureText()));
		assertEquals("101210101", weather.getCity().getCityId());

		// A tap on the refresh icon fetches the weather again: with the server down, it says so.
		server.stop();
		run.tap(find(weather.getWeatherFullView(), WeatherRefreshView.class, null).getChildAt(1));
		framesUntil(() -> "Weather server not reachable".equals(weather.getWeatherFullView().getMessage()));
		assertFalse(weather.getLocationView().isVisible());
	}

	@Test
	public void theClearWidgetClosesTheRunningAppsAndSaysWhatWasFreed() throws Exception {
		ActivityManager activities = (ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(activities).setProcesses(Arrays.asList(
				new RunningAppProcessInfo("com.example.mail", 101, new String[] {"com.example.mail"}),
				new RunningAppProcessInfo("com.example.news", 102, new String[] {"com.example.news"})));
		showWidgetPage();
		DynamicClearView clear = widget(DynamicClearView.class);
		run.tap(clear);
		framesUntil(() -> "0 MB freed, 2 apps closed".equals(clear.getResultText()));
	}

	@Test
	public void theClockShowsTheTime() throws Exception {
		showWidgetPage();
		ClockPart clock = widget(ClockPart.class);
		framesUntil(() -> new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date())
				.equals(clock.getTimeText()));
	}
}
