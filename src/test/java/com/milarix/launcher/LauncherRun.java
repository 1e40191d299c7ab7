package com.milarix.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.milarix.launcherframework.nodes.ItemNode;
import com.milarix.uiengine.GLFrames;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.Sprite;
import com.milarix.uiengine.nodes.UIStage;
import com.milarix.uiengine.widgets.pagectrol.PageControlBase;

import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The launcher started as a user starts it: the icon's activity (LauncherFirst), then the HOME
 * activity it asks for, whose GL view is driven frame by frame. Also what the home screen shows, as
 * text.
 */
final class LauncherRun {

	final ActivityController<LiveLauncher> controller;
	GLFrames frames;
	private long touchStart;

	private LauncherRun(Intent home) {
		controller = Robolectric.buildActivity(LiveLauncher.class, home).setup();
		frames = new GLFrames();
		frames.frame();
	}

	/**
	 * The activity made again, as after a configuration change, on a new GL surface.
	 */
	void recreate() {
		controller.recreate();
		frames = new GLFrames();
		frames.frame();
	}

	static LauncherRun startFromIcon() {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(LauncherFirst.class, new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName())).setup();
		return new LauncherRun(shadowOf(app).getNextStartedActivity());
	}

	/**
	 * An installed app: its MAIN/LAUNCHER activity, and the filters of the actions it answers.
	 */
	static ComponentName installApp(String label, IntentFilter... filters) throws Exception {
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		String name = label.toLowerCase().replace(' ', '.');
		ComponentName component = new ComponentName("com.example." + name, "com.example." + name + ".Main");
		ActivityInfo info = packages.addActivityIfNotPresent(component);
		info.nonLocalizedLabel = label;
		IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(component, main);
		for (IntentFilter filter : filters) {
			packages.addIntentFilterForActivity(component, filter);
		}
		return component;
	}

	LiveMainScene scene() {
		return (LiveMainScene) UIStage.getInstance().getCurrentScene();
	}

	LiveWorkspace workspace() {
		return scene().getHomeScreen().getWorkspace();
	}

	/**
	 * The dot that the page control lights: the one drawn from the selected region, the right half
	 * of launcher.png.
	 */
	static int litDot(LiveMainScene scene) {
		PageControlBase dots = scene.getHomeScreen().getWorkspace().getPageIndicator();
		for (int i = 0; i < dots.getChildrenCount(); i++) {
			if (((Sprite) dots.getChildAt(i)).getTextureU() >= 0.5f) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Touches the GL view along the stage points x0, y0 ... and lets go at the last one.
	 */
	void touch(float... stagePoints) {
		touchStart = SystemClock.uptimeMillis();
		int last = stagePoints.length / 2 - 1;
		for (int i = 0; i <= last; i++) {
			send(i == 0 ? MotionEvent.ACTION_DOWN : i == last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
					stagePoints[2 * i], stagePoints[2 * i + 1]);
		}
	}

	/**
	 * Puts a finger down at x, y and holds it there, frame by frame, until held says so (a long
	 * press was taken).
	 */
	void press(float x, float y, BooleanSupplier held) throws InterruptedException {
		touchStart = SystemClock.uptimeMillis();
		send(MotionEvent.ACTION_DOWN, x, y);
		frames.framesUntil(held);
	}

	/**
	 * Moves the finger that is down through the stage points x0, y0 ...
	 */
	void moveTo(float... stagePoints) {
		for (int i = 0; i < stagePoints.length; i += 2) {
			send(MotionEvent.ACTION_MOVE, stagePoints[i], stagePoints[i + 1]);
		}
	}

	void release(float x, float y) {
		send(MotionEvent.ACTION_UP, x, y);
	}

	private void send(int action, float x, float y) {
		View glView = ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		glView.dispatchTouchEvent(MotionEvent.obtain(touchStart, SystemClock.uptimeMillis(), action, x, GLFrames.HEIGHT - y, 0));
		frames.frame();
	}

	/**
	 * Presses and lets go of a key of the device.
	 */
	void key(int keyCode) {
		View glView = ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		glView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		glView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		frames.frame();
	}

	/**
	 * The middle of the node, in stage points.
	 */
	static float[] center(Node node) {
		return node.convertToWorldSpace(node.getWidth() / 2, node.getHeight() / 2);
	}

	/**
	 * Taps the middle of the item's node.
	 */
	void tap(Node item) {
		float[] center = center(item);
		touch(center[0], center[1], center[0], center[1]);
	}

	/**
	 * What the home screen shows: each page's items by cell, the hotseat's, and the lit dot.
	 */
	static String describe(LiveMainScene scene) {
		StringBuilder text = new StringBuilder();
		LiveWorkspace workspace = scene.getHomeScreen().getWorkspace();
		for (int page = 0; page < workspace.getPageCount(); page++) {
			text.append("page ").append(page + 1).append(page == workspace.getCurrentPage() ? " (shown):" : ":");
			items(workspace.getPage(page), text);
		}
		text.append("hotseat:");
		items(scene.getHomeScreen().getHotseat(), text);
		text.append("page control: dot ").append(litDot(scene) + 1).append(" of ")
				.append(workspace.getPageIndicator().getChildrenCount()).append(" lit\n");
		return text.toString();
	}

	private static void items(Node container, StringBuilder text) {
		TreeMap<Integer, String> cells = new TreeMap<Integer, String>();
		for (int i = 0; i < container.getChildrenCount(); i++) {
			ItemNode item = (ItemNode) container.getChildAt(i);
			cells.put(item.row * 100 + item.column, " [" + item.getInfo().title + " @" + item.column + "," + item.row + "]");
		}
		for (String cell : cells.values()) {
			text.append(cell);
		}
		text.append('\n');
	}
}
