package com.milarix.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher.sdk10.AppInfo;
import com.android.launcher.sdk10.LauncherSettings;
import com.milarix.launcherframework.views.folder.Folder;
import com.milarix.launcherframework.views.folder.FolderIcon;
import com.milarix.uiengine.GLFrames;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.UIStage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A folder of the home screen: it opens from its icon, an app in it starts with a tap, an app is
 * dragged out of it onto the home screen or to another cell of it, or into it from the home screen,
 * and it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderTest {

	private LauncherRun run;
	private long down;

	@After
	public void stop() {
		UIStage.destroyInstance();
	}

	static long insert(ContentValues values) {
		return ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
				.insert(LauncherSettings.Favorites.CONTENT_URI, values));
	}

	static ContentValues row(String title, int itemType, long container, int cellX, int cellY, ComponentName app) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("itemType", itemType);
		values.put("container", container);
		values.put("screen", 0);
		values.put("cellX", cellX);
		values.put("cellY", cellY);
		values.put("spanX", 1);
		values.put("spanY", 1);
		values.put("intent", app != null ? new AppInfo(app, title).intent.toUri(0) : null);
		return values;
	}

	private void touch(int action, float[] stagePoint) {
		View glView = ((ViewGroup) run.controller.get().findViewById(android.R.id.content)).getChildAt(0);
		if (action == MotionEvent.ACTION_DOWN) {
			down = SystemClock.uptimeMillis();
		}
		glView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, stagePoint[0],
				GLFrames.HEIGHT - stagePoint[1], 0));
		run.frames.frame();
	}

	static float[] center(Node node) {
		return node.convertToWorldSpace(node.getWidth() / 2, node.getHeight() / 2);
	}

	/** Presses the item until the folder drags it, moves it to the point and lets it go there. */
	private void drag(Folder folder, Node item, float[] to) throws Exception {
		drag(folder, item, to, 0);
	}

	/** As drag, holding the item over the point for holdMs before it is let go. */
	private void drag(Folder folder, Node item, float[] to, long holdMs) throws Exception {
		touch(MotionEvent.ACTION_DOWN, center(item));
		run.frames.framesUntil(() -> !item.isVisible());
		touch(MotionEvent.ACTION_MOVE, to);
		for (long end = System.currentTimeMillis() + holdMs; System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			touch(MotionEvent.ACTION_MOVE, to);
		}
		touch(MotionEvent.ACTION_UP, to);
		for (int i = 0; i < 30; i++) {
			run.frames.frame();
		}
	}

	static Folder open(LauncherRun run, FolderIcon icon) throws Exception {
		run.tap(icon);
		run.frames.framesUntil(() -> icon.getFolder() != null && icon.getFolder().isVisible());
		return icon.getFolder();
	}

	private static long container(String title) {
		return value(title, "container");
	}

	private static long value(String title, String column) {
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI,
				new String[] { column }, "title=?", new String[] { title }, null)) {
			c.moveToFirst();
			return c.getLong(0);
		}
	}

	@Test
	public void theFolderOpensStartsAnAppAndGivesAnAppToTheHomeScreenThenCloses() throws Exception {
		ComponentName mail = LauncherRun.installApp("Mail");
		ComponentName maps = LauncherRun.installApp("Maps");
		long folderId = insert(row("Tools", LauncherSettings.Favorites.ITEM_TYPE_USER_FOLDER, LauncherSettings.Favorites.CONTAINER_DESKTOP, 0, 0, null));
		insert(row("Mail", 0, folderId, 0, 0, mail));
		insert(row("Maps", 0, folderId, 1, 0, maps));
		run = LauncherRun.startFromIcon();
		assertTrue(LauncherRun.describe(run.scene()).startsWith("page 1 (shown): [Tools @0,0] [Launcher @1,0]\n"));

		FolderIcon icon = (FolderIcon) ShortcutActivitiesTest.find(run.scene(), "Tools");
		Folder folder = open(run, icon);
		assertTrue(!run.scene().getHomeScreen().isVisible());
		run.tap(ShortcutActivitiesTest.find(folder, "Mail"));
		assertEquals(mail, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());

		Node page = run.workspace().getPage(0);
		drag(folder, ShortcutActivitiesTest.find(folder, "Maps"), page.convertToWorldSpace(page.getWidth() * 5 / 8, page.getHeight() / 8));
		run.frames.framesUntil(() -> icon.getFolder() == null);
		assertTrue(run.scene().getHomeScreen().isVisible());
		assertTrue(LauncherRun.describe(run.scene()), LauncherRun.describe(run.scene())
				.startsWith("page 1 (shown): [Tools @0,0] [Launcher @1,0] [Maps @2,3]\n"));
		assertEquals(1, icon.getFolderInfo().contents.size());
		assertEquals(LauncherSettings.Favorites.CONTAINER_DESKTOP, container("Maps"));
		run.tap(ShortcutActivitiesTest.find(run.scene(), "Maps"));
		assertEquals(maps, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
		assertNotNull(open(run, icon));

		run.recreate();
		assertTrue(LauncherRun.describe(run.scene()).startsWith("page 1 (shown): [Tools @0,0] [Launcher @1,0] [Maps @2,3]\n"));
	}

	@Test
	public void anAppDroppedOnAnotherCellOfTheFolderStaysThereAndATapBesideThePanelClosesIt() throws Exception {
		ComponentName mail = LauncherRun.installApp("Mail");
		long folderId = insert(row("Tools", LauncherSettings.Favorites.ITEM_TYPE_USER_FOLDER, LauncherSettings.Favorites.CONTAINER_DESKTOP, 0, 0, null));
		insert(row("Mail", 0, folderId, 0, 0, mail));
		insert(row("Maps", 0, folderId, 1, 0, LauncherRun.installApp("Maps")));
		run = LauncherRun.startFromIcon();
		FolderIcon icon = (FolderIcon) ShortcutActivitiesTest.find(run.scene(), "Tools");
		Folder folder = open(run, icon);
		Node item = ShortcutActivitiesTest.find(folder, "Mail");
		float[] thirdCell = center(item);
		thirdCell[0] += 2 * item.getWidth();
		drag(folder, item, thirdCell);
		assertEquals(folder, icon.getFolder());
		assertEquals(2, icon.getFolderInfo().contents.get(0).cellX);
		assertEquals(folderId, container("Mail"));

		// Held over the cell of Maps, Mail takes it and Maps moves to the cell Mail left.
		drag(folder, item, center(ShortcutActivitiesTest.find(folder, "Maps")), 600);
		assertEquals(1, value("Mail", "cellX"));
		assertEquals(2, value("Maps", "cellX"));

		touch(MotionEvent.ACTION_DOWN, new float[] { 10, 10 });
		touch(MotionEvent.ACTION_UP, new float[] { 10, 10 });
		run.frames.framesUntil(() -> icon.getFolder() == null);
		assertNull(folder.getParentNode());
	}

	@Test
	public void anAppDroppedOnTheFolderIconGoesIntoTheFolderAndStaysThere() throws Exception {
		LauncherRun.installApp("Mail");
		long folderId = insert(row("Tools", LauncherSettings.Favorites.ITEM_TYPE_USER_FOLDER, LauncherSettings.Favorites.CONTAINER_DESKTOP, 0, 0, null));
		run = LauncherRun.startFromIcon();
		Node mail = ShortcutActivitiesTest.find(run.scene(), "Mail");
		float[] from = center(mail);
		float[] to = center(ShortcutActivitiesTest.find(run.scene(), "Tools"));
		run.press(from[0], from[1], () -> !mail.isVisible());
		run.moveTo(from[0] + 20, from[1], to[0], to[1]);
		run.release(to[0], to[1]);
		run.frames.frame();
		assertNull(mail.getParentNode());
		assertEquals(folderId, container("Mail"));

		run.recreate();
		assertTrue(LauncherRun.describe(run.scene()), LauncherRun.describe(run.scene())
				.startsWith("page 1 (shown): [Tools @0,0] [Launcher @1,0]\n"));
		Folder folder = open(run, (FolderIcon) ShortcutActivitiesTest.find(run.scene(), "Tools"));
		assertNotNull(ShortcutActivitiesTest.find(folder, "Mail"));
	}
}
