package com.milarix.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrelix.live.store.ui.AsyncImageView;
import com.melrelix.livesdk.modules.adsdk.gdt.GdtInterstitalNewActivity;
import com.melrelix.livesdk.modules.adsdk.gdt.GdtSplashNewActivity;
import com.milarix.uiengine.nodes.UIStage;
import com.qq.e.ads.StandInAds;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The running launcher's ad broadcasts: the type picks the network's manager, which shows the
 * splash, the banner or the interstitial; the GDT stand-in answers no ad unless an ad is handed in.
 */
@RunWith(RobolectricTestRunner.class)
public class AdBroadcastTest {

	private FileServer images;
	private LauncherRun run;
	private NativeADDataRef ad;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void start() throws Exception {
		File dir = Files.createTempDirectory("ads").toFile();
		Files.write(new File(dir, "ad.png").toPath(), AdPicture.png());
		images = new FileServer(dir, 0).start();
		ad = new NativeADDataRef("Cloud Notes", "Notes everywhere", images.url("ad.png"), images.url("ad.png"));
		StandInAds.handIn();
		LiveLauncher.bannerShown = false;
		run = LauncherRun.startFromIcon();
		run.controller.windowFocusChanged(true);
	}

	@After
	public void stop() {
		StandInAds.handIn();
		images.stop();
		UIStage.destroyInstance();
	}

	private void broadcast(String action, int type) {
		app.sendBroadcast(new Intent(action).putExtra("type", type));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private Activity startedScreen(Class<? extends Activity> expected) {
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(expected.getName(), started.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(expected, started).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	private static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	/** The ad's title, its loaded image and a close button: returns the image. */
	private ImageView assertShowsAd(View root) throws InterruptedException {
		assertTrue(views(root, TextView.class).stream().anyMatch(text -> text.getText().toString().equals("Cloud Notes")));
		assertEquals("Close", views(root, Button.class).get(0).getText().toString());
		ImageView image = views(root, ImageView.class).get(0);
		waitFor(() -> AdPicture.shows(image));
		return image;
	}

	private List<View> floating() {
		return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	@Test
	public void theSplashOpensTheGdtSplashScreenWhichClosesWithoutAnAdAndShowsAHandedInOne() throws Exception {
		broadcast("com.lqads.splash_action", 3);
		broadcast("com.lqads.splash_action", 4);
		assertNull(shadowOf(app).getNextStartedActivity());

		broadcast("com.lqads.splash_action", 2);
		assertTrue(startedScreen(GdtSplashNewActivity.class).isFinishing());

		StandInAds.handIn(ad);
		broadcast("com.lqads.splash_action", 2);
		Activity splash = startedScreen(GdtSplashNewActivity.class);
		ImageView image = assertShowsAd(splash.getWindow().getDecorView());
		image.performClick();
		assertEquals(1, ad.getClicks());
		views(splash.getWindow().getDecorView(), Button.class).get(0).performClick();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void theInterstitialOpensTheGdtInterstitialScreenWhichClosesWithoutAnAdAndShowsAHandedInOne() throws Exception {
		broadcast("com.lqads.interstitial_action", 2);
		assertTrue(startedScreen(GdtInterstitalNewActivity.class).isFinishing());

		StandInAds.handIn(ad);
		broadcast("com.lqads.interstitial_action", 2);
		Activity screen = startedScreen(GdtInterstitalNewActivity.class);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertShowsAd(dialog.getWindow().getDecorView()).performClick();
		assertEquals(1, ad.getClicks());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void theBannerShowsOncePerProcessAfterItsDelayAlongTheLaunchersBottom() throws Exception {
		ViewGroup content = run.controller.get().findViewById(android.R.id.content);
		int before = content.getChildCount();
		broadcast("com.lqads.banner_action", 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(0, ((ViewGroup) content.getChildAt(before)).getChildCount());
		StandInAds.handIn(ad);
		broadcast("com.lqads.banner_action", 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(before + 1, content.getChildCount());

		LiveLauncher.bannerShown = false; // as in a new process
		broadcast("com.lqads.banner_action", 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(before + 1, content.getChildCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ViewGroup banner = (ViewGroup) content.getChildAt(before + 1);
		waitFor(() -> banner.getChildCount() == 1);
		View slide = banner.findViewById(com.melrelix.live.R.id.layout_one);
		assertEquals("Cloud Notes", ((TextView) slide.findViewById(com.melrelix.live.R.id.text_name)).getText().toString());
		assertEquals("Notes everywhere", ((TextView) slide.findViewById(com.melrelix.live.R.id.text_desc)).getText().toString());
		assertTrue(AdPicture.shows((ImageView) slide.findViewById(com.melrelix.live.R.id.img_logo)));
		slide.performClick();
		assertEquals(1, ad.getClicks());
	}

	@Test
	public void behindAnotherAppTheSplashAndInterstitialFloatAsNativeAdsThatCloseWhenTheLauncherComesBack() throws Exception {
		run.controller.windowFocusChanged(false);
		int before = floating().size();
		broadcast("com.lqads.splash_action", 2);
		broadcast("com.lqads.interstitial_action", 2);
		assertEquals(before, floating().size());
		assertNull(shadowOf(app).getNextStartedActivity());

		StandInAds.handIn(ad);
		broadcast("com.lqads.splash_action", 2);
		assertEquals(before + 1, floating().size());
		View splash = floating().get(before);
		assertEquals(app.getString(com.melrelix.live.R.string.lqads_skip_ad),
				views(splash, Button.class).get(0).getText().toString());
		views(splash, AsyncImageView.class).get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ad.getClicks());
		assertEquals(before, floating().size());

		broadcast("com.lqads.interstitial_action", 2);
		assertEquals(before + 1, floating().size());
		View window = floating().get(before);
		View slide = window.findViewById(com.melrelix.live.R.id.layout_one);
		assertEquals("Cloud Notes", ((TextView) slide.findViewById(com.melrelix.live.R.id.text_name)).getText().toString());
		assertNotNull(slide.findViewById(com.melrelix.live.R.id.layout_close));
		AsyncImageView poster = slide.findViewById(com.melrelix.live.R.id.img_poster);
		waitFor(() -> AdPicture.shows(poster));
		swipe(window.findViewById(com.melrelix.live.R.id.viewflipper), 100, 103);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ad.getClicks());
		assertEquals(before, floating().size());

		broadcast("com.lqads.splash_action", 2);
		assertEquals(before + 1, floating().size());
		run.controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before, floating().size());
	}

	@Test
	public void theNativeWindowCyclesThreeAdsOverFourSlidesBySwipesAndEveryFourSeconds() throws Exception {
		run.controller.windowFocusChanged(false);
		NativeADDataRef second = new NativeADDataRef("Sky Maps", "", images.url("ad.png"), images.url("ad.png"));
		NativeADDataRef third = new NativeADDataRef("Tide Times", "", images.url("ad.png"), images.url("ad.png"));
		StandInAds.handIn(ad, second, third);
		broadcast("com.lqads.interstitial_action", 2);
		View window = floating().get(floating().size() - 1);
		android.widget.ViewFlipper flipper = window.findViewById(com.melrelix.live.R.id.viewflipper);
		java.util.function.Supplier<String> shown = () -> ((TextView) flipper.getCurrentView()
				.findViewById(com.melrelix.live.R.id.text_name)).getText().toString();
		assertEquals("Cloud Notes", shown.get());
		swipe(flipper, 200, 100);
		assertEquals(1, flipper.getDisplayedChild());
		assertEquals("Sky Maps", shown.get());
		swipe(flipper, 100, 200);
		swipe(flipper, 100, 200);
		assertEquals(3, flipper.getDisplayedChild());
		assertEquals("Cloud Notes", shown.get());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(0, flipper.getDisplayedChild());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8500));
		assertEquals(2, flipper.getDisplayedChild());
		assertEquals("Tide Times", shown.get());
		assertEquals(0, ad.getClicks() + second.getClicks() + third.getClicks());
	}

	private static void swipe(View view, float fromX, float toX) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, 100, 0));
	}
}
