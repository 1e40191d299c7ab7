package com.milarix.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.KeyEvent;

import com.android.launcher.sdk10.Launcher;
import com.android.launcher.sdk10.ItemInfo;
import com.android.launcher.sdk10.LauncherModel;
import com.android.launcher.sdk10.ShortcutInfo;
import com.badlogic.gdx.graphics.Color;
import com.milarix.configcenter.ConfigCenter;
import com.milarix.launcherframework.nodes.ItemNode;
import com.milarix.launcherframework.views.LabelButton;
import com.milarix.launcherframework.views.Workspace;
import com.milarix.launcherframework.views.menu.MenuAddActivity;
import com.milarix.launcherframework.touchevent.VerticalTouchIntercept;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.UIStage;
import com.milarix.uiengine.widgets.celllayout.CellLayout;
import com.milarix.uiengine.widgets.pagectrol.PageControl2;
import com.milarix.uiengine.widgets.textlabels.TextLabel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The launcher's editing jobs on the home screen that its icon opens: the config center, moving
 * and deleting items, the vertical switch, the screen preview and the menu's add entries.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherEditingTest {

	private LauncherRun run;

	/** A dialer for the hotseat, and 17 apps: page 1 full, page 2 with App 17 and the launcher. */
	@Before
	public void start() throws Exception {
		LauncherRun.installApp("Phone", new IntentFilter(Intent.ACTION_DIAL));
		for (int i = 1; i <= 17; i++) {
			LauncherRun.installApp(String.format("App %02d", i));
		}
		run = LauncherRun.startFromIcon();
	}

	@After
	public void stop() {
		UIStage.destroyInstance();
	}

	private LiveHomeScreen home() {
		return run.scene().getHomeScreen();
	}

	private ItemNode item(int page, int cellX, int cellY) {
		return (ItemNode) ((CellLayout) run.workspace().getPage(page)).getChildAt(cellX, cellY);
	}

	/** The middle of a cell of the page shown, in stage points. */
	private float[] cell(int cellX, int cellY) {
		Node page = run.workspace().getPage(run.workspace().getCurrentPage());
		float width = page.getWidth() / Workspace.COLUMNS, height = page.getHeight() / Workspace.ROWS;
		return page.convertToWorldSpace((cellX + 0.5f) * width, (Workspace.ROWS - cellY - 0.5f) * height);
	}

	private void showPage(int page) throws InterruptedException {
		run.workspace().snapToPage(page);
		run.frames.framesUntil(() -> run.workspace().isScrollFinished() && run.workspace().getCurrentPage() == page);
	}

	/** Picks the item up with a long press and lets go of it at x, y. */
	private void drag(ItemNode item, float x, float y) throws InterruptedException {
		float[] from = LauncherRun.center(item);
		run.press(from[0], from[1], () -> !item.isVisible());
		run.moveTo(from[0] + 20, from[1], x, y);
		run.release(x, y);
		run.frames.frame();
	}

	private String stored(String title) {
		for (ItemInfo info : LauncherModel.loadItems(RuntimeEnvironment.getApplication())) {
			if (info instanceof ShortcutInfo && title.equals(String.valueOf(((ShortcutInfo) info).title))) {
				return info.screen + "@" + info.cellX + "," + info.cellY;
			}
		}
		return null;
	}

	/** The button in root that shows text. */
	private static LabelButton button(Node root, String text) {
		for (int i = 0; i < root.getChildrenCount(); i++) {
			Node child = root.getChildAt(i);
			if (child instanceof TextLabel && text.equals(((TextLabel) child).getText())) {
				return (LabelButton) root;
			}
			LabelButton found = button(child, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void aLongPressOpensTheConfigCenterWhoseTabsShowTheirItemsAndBackClosesIt() throws Exception {
		AppWidgetProviderInfo clock = new AppWidgetProviderInfo();
		clock.provider = new ComponentName("com.example.clock", "com.example.clock.Widget");
		clock.providerInfo = new ActivityInfo();
		clock.providerInfo.nonLocalizedLabel = "Clock";
		shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).addInstalledProvider(clock);
		showPage(1);
		float[] empty = cell(3, 3);
		ConfigCenter config = run.scene().getConfigCenter();
		run.press(empty[0], empty[1], config::isVisible);
		run.release(empty[0], empty[1]);
		assertTrue(home().isConfigMode());
		run.frames.framesUntil(() -> home().getWorkspace().getScale() < 0.9f);

		assertTrue(config.getTabContent(ConfigCenter.TAB_APPS).isVisible());
		PageControl2 drawer = (PageControl2) config.getTabContent(ConfigCenter.TAB_APPS);
		assertEquals(2, drawer.getPageCount());
		assertEquals("App 07", ((ItemNode) ((CellLayout) drawer.getPage(0)).getChildAt(1, 1)).getInfo().title);
		assertEquals(9, drawer.getPage(1).getChildrenCount());
		assertFalse(config.getTabContent(ConfigCenter.TAB_WIDGETS).isVisible());

		LabelButton appsTab = button(config, "Apps"), widgetsTab = button(config, "Widgets");
		Color lit = Color.valueOf("09c2ff");
		assertEquals(lit, appsTab.getChildAt(0).getColor());
		run.tap(widgetsTab);
		assertEquals(lit, widgetsTab.getChildAt(0).getColor());
		assertEquals(Color.WHITE, appsTab.getChildAt(0).getColor());
		assertFalse(config.getTabContent(ConfigCenter.TAB_APPS).isVisible());
		Node widgets = config.getTabContent(ConfigCenter.TAB_WIDGETS);
		assertTrue(widgets.isVisible());
		assertEquals(1, widgets.getChildrenCount());
		assertNotNull(button(widgets, "Clock"));

		run.key(KeyEvent.KEYCODE_BACK);
		assertFalse(config.isVisible());
		assertFalse(home().isConfigMode());
		run.frames.framesUntil(() -> home().getWorkspace().getScale() == 1);
	}

	@Test
	public void anItemMovesToAnotherCellAndPageAndStaysThereWhenTheLauncherIsRecreated() throws Exception {
		ItemNode first = item(0, 0, 0);
		assertEquals("App 01", first.getInfo().title);
		// Held at the right edge, the next page shows; there it takes a free cell. The finger
		// leaves the edge once the page moves, else the held edge scrolls on to the widgets' page.
		float[] from = LauncherRun.center(first);
		float[] target = cell(3, 2);
		run.press(from[0], from[1], () -> !first.isVisible());
		run.moveTo(from[0] + 20, from[1], 470, 400);
		run.frames.framesUntil(() -> !run.workspace().isScrollFinished());
		run.moveTo(target[0], target[1]);
		run.frames.framesUntil(() -> run.workspace().isScrollFinished() && run.workspace().getCurrentPage() == 1);
		run.release(target[0], target[1]);
		run.frames.frame();
		assertEquals("App 01", item(1, 3, 2).getInfo().title);
		assertTrue(item(1, 3, 2).isVisible());
		assertNull(item(0, 0, 0));
		assertEquals("1@3,2", stored("App 01"));

		showPage(0);
		float[] freed = cell(0, 0);
		drag(item(0, 1, 0), freed[0], freed[1]);
		assertEquals("App 02", item(0, 0, 0).getInfo().title);
		assertEquals("0@0,0", stored("App 02"));

		run.recreate();
		assertEquals("App 01", item(1, 3, 2).getInfo().title);
		assertEquals("App 02", item(0, 0, 0).getInfo().title);
		assertNull(item(0, 1, 0));
	}

	@Test
	public void anItemDroppedOnATakenCellGoesBackAndOneDroppedOnDeleteLeavesTheScreenAndTheDatabase() throws Exception {
		ItemNode third = item(0, 2, 0);
		float[] taken = cell(3, 0);
		drag(third, taken[0], taken[1]);
		assertEquals("App 03", item(0, 2, 0).getInfo().title);
		assertTrue(third.isVisible());
		assertEquals("App 04", item(0, 3, 0).getInfo().title);
		assertEquals("0@2,0", stored("App 03"));

		ItemNode fifth = item(0, 0, 1);
		assertEquals("App 05", fifth.getInfo().title);
		drag(fifth, 240, 790);
		assertNull(item(0, 0, 1));
		assertNull(fifth.getParentNode());
		assertTrue(home().getDeleteDropTarget().isDeleteSuccessful());
		assertFalse(home().getDeleteDropTarget().isVisible());
		assertNull(stored("App 05"));

		// Installed apps are placed on the first start only: the deleted one stays off the home
		// screen, and the config center's Apps tab still lists it.
		run.recreate();
		assertFalse(LauncherRun.describe(run.scene()).contains("App 05"));
		showPage(1);
		float[] empty = cell(3, 3);
		run.press(empty[0], empty[1], run.scene().getConfigCenter()::isVisible);
		run.release(empty[0], empty[1]);
		PageControl2 drawer = (PageControl2) run.scene().getConfigCenter().getTabContent(ConfigCenter.TAB_APPS);
		assertEquals("App 05", ((ItemNode) ((CellLayout) drawer.getPage(0)).getChildAt(4, 0)).getInfo().title);
	}

	@Test
	public void theVerticalSwipeSwitchesToTheConfigCenterAndBackOrSnapsBack() throws Exception {
		ConfigCenter config = run.scene().getConfigCenter();
		// Up a little and held still: the switch is given up and the home screen comes back.
		run.press(240, 300, () -> true);
		run.moveTo(240, 320, 240, 380, 240, 440);
		assertTrue(home().getWorkspace().getScale() < 1);
		for (int i = 0; i < 12; i++) {
			Thread.sleep(20);
			run.moveTo(240, 440);
		}
		run.release(240, 440);
		assertFalse(config.isVisible());
		run.frames.framesUntil(() -> home().getWorkspace().getScale() == 1 && home().getHotseat().getY() == 0);

		// Up past the switch distance: the home screen shrinks onto the config center.
		run.touch(240, 300, 240, 330, 240, 420, 240, 540, 240, 560);
		assertTrue(config.isVisible());
		run.frames.framesUntil(() -> home().getHotseat().getY() == -home().getHotseat().getHeight());
		assertTrue(home().getWorkspace().getScale() < 0.9f);

		// While a widget holds the vertical touches, a swipe down switches nothing.
		VerticalTouchIntercept.enableVerticalTouchIntercept();
		run.touch(240, 700, 240, 670, 240, 580, 240, 460, 240, 440);
		assertTrue(config.isVisible());

		run.touch(240, 700, 240, 670, 240, 580, 240, 460, 240, 440);
		assertFalse(config.isVisible());
		run.frames.framesUntil(() -> home().getWorkspace().getScale() == 1 && home().getHotseat().getY() == 0);
	}

	@Test
	public void theScreenPreviewShowsATileForEachPageAndATapShowsThatPage() throws Exception {
		Node dots = run.workspace().getPageIndicator();
		float[] at = LauncherRun.center(dots);
		Node preview = (Node) run.scene().getPreview();
		run.press(at[0], at[1], preview::isVisible);
		run.release(at[0], at[1]);
		// Two pages of apps and the LQ widgets' page.
		assertEquals(3, preview.getChildrenCount());

		run.tap(preview.getChildAt(1));
		assertFalse(preview.isVisible());
		run.frames.framesUntil(() -> run.workspace().isScrollFinished() && run.workspace().getCurrentPage() == 1);
		assertEquals(1, LauncherRun.litDot(run.scene()));
	}

	@Test
	public void theMenusAddEntriesOpenThePickersWhoseAnswerIsAddedAtTheFreeCell() {
		LiveLauncher launcher = run.controller.get();
		ShadowActivity shadow = shadowOf(launcher);
		run.key(KeyEvent.KEYCODE_MENU);
		ShadowActivity.IntentForResult menu = shadow.getNextStartedActivityForResult();
		assertEquals(Launcher.REQUEST_ADD_MENU, menu.requestCode);
		assertEquals(MenuAddActivity.class.getName(), menu.intent.getComponent().getClassName());

		// The menu's entries answer 1 theme, 2 wallpaper, 3 widget.
		MenuAddActivity entries = Robolectric.buildActivity(MenuAddActivity.class).setup().get();
		entries.getListView().performItemClick(null, 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(entries).getResultCode());
		assertEquals(2, shadowOf(entries).getResultIntent().getIntExtra(MenuAddActivity.EXTRA_ADD_TYPE, 0));

		shadow.receiveResult(menu.intent, Activity.RESULT_OK, new Intent().putExtra(MenuAddActivity.EXTRA_ADD_TYPE, 2));
		assertEquals(Intent.ACTION_CHOOSER, shadow.getNextStartedActivityForResult().intent.getAction());
		shadow.receiveResult(menu.intent, Activity.RESULT_OK, new Intent().putExtra(MenuAddActivity.EXTRA_ADD_TYPE, 3));
		ShadowActivity.IntentForResult widgetPick = shadow.getNextStartedActivityForResult();
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, widgetPick.intent.getAction());
		shadow.receiveResult(widgetPick.intent, Activity.RESULT_CANCELED, null);
		run.frames.frame();
		assertNull(item(1, 2, 0));

		run.key(KeyEvent.KEYCODE_MENU);
		menu = shadow.getNextStartedActivityForResult();
		shadow.receiveResult(menu.intent, Activity.RESULT_OK, new Intent().putExtra(MenuAddActivity.EXTRA_ADD_TYPE, 1));
		ShadowActivity.IntentForResult themes = shadow.getNextStartedActivityForResult();
		assertEquals("com.lqlauncher.LocalTheme", themes.intent.getAction());
		Intent theme = new Intent(Intent.ACTION_VIEW, Uri.parse("theme://blue"));
		shadow.receiveResult(themes.intent, Activity.RESULT_OK, new Intent()
				.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Blue").putExtra(Intent.EXTRA_SHORTCUT_INTENT, theme));
		run.frames.frame();
		assertEquals("Blue", item(1, 2, 0).getInfo().title);
		assertEquals("1@2,0", stored("Blue"));
	}
}
