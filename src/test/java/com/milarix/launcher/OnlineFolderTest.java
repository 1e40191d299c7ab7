package com.milarix.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher.sdk10.LauncherSettings;
import com.milarix.launcherframework.views.folder.Folder;
import com.milarix.launcherframework.views.folder.FolderIcon;
import com.milarix.launcherframework.views.folder.online.OnlineFolderUtils;
import com.milarix.launcherframework.views.folder.online.ShortcutItemInfo;
import com.milarix.uiengine.GLFrames;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.UIStage;
import com.milarix.uiengine.widgets.celllayout.CellView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An online folder, made, filled and taken away by UPDATE_ONLINE_FOLDER; its entries in the
 * online-folders table; its plus item; what it reports when a drag in it ends.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineFolderTest {

	private static final String ACTION = "com.milarix.launcher.action.UPDATE_ONLINE_FOLDER";
	private final Application app = RuntimeEnvironment.getApplication();
	private LauncherRun run;

	@After
	public void stop() {
		UIStage.destroyInstance();
	}

	private void send(int type, Intent... children) {
		app.sendBroadcast(new Intent(ACTION).putExtra("folder_id", -1000L).putExtra("type", type)
				.putParcelableArrayListExtra("folder_child_intents", new ArrayList<Parcelable>(Arrays.asList(children))));
		shadowOf(Looper.getMainLooper()).idle();
		run.frames.frame();
	}

	private static Intent packageChild(ComponentName app) {
		Intent child = new Intent();
		OnlineFolderUtils.putPackageExtras(app.getPackageName(), child);
		return child;
	}

	/** The rows of the online-folders table: isPlus, name, icon package. */
	private List<String> entries() {
		List<String> rows = new ArrayList<String>();
		try (Cursor c = app.getContentResolver().query(LauncherSettings.OnlineFolders.CONTENT_URI,
				new String[] { "isPlus", "shortcutName", "shortcutIconPackage", "folderId" }, null, null, "_id")) {
			while (c.moveToNext()) {
				rows.add(c.getInt(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getLong(3));
			}
		}
		return rows;
	}

	private void touch(int action, float[] point, long down) {
		View glView = ((ViewGroup) run.controller.get().findViewById(android.R.id.content)).getChildAt(0);
		glView.dispatchTouchEvent(MotionEvent.obtain(down, down, action, point[0], GLFrames.HEIGHT - point[1], 0));
		run.frames.frame();
	}

	@Test
	public void theBroadcastMakesFillsAndTakesAwayTheFolderWhoseEntriesAreStoredAndShown() throws Exception {
		ComponentName chess = LauncherRun.installApp("Chess");
		ComponentName golf = LauncherRun.installApp("Golf");
		run = LauncherRun.startFromIcon();
		ShortcutItemInfo more = new ShortcutItemInfo();
		more.setShortcutName("More games");
		more.setShortcutIconPackage("com.example.icons");
		more.setShortcutIconName("more");
		more.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/games")));
		Intent plus = new Intent();
		OnlineFolderUtils.putPlusInfoExtras(more, plus);

		send(0, packageChild(chess), plus);
		assertTrue(LauncherRun.describe(run.scene()), LauncherRun.describe(run.scene()).contains("[Games @"));
		assertEquals(Arrays.asList("0 Chess null -1000", "1 More games com.example.icons -1000"), entries());
		send(3, packageChild(golf), packageChild(chess));
		assertEquals(3, entries().size());

		run.recreate();
		FolderIcon icon = (FolderIcon) ShortcutActivitiesTest.find(run.scene(), "Games");
		Folder folder = FolderTest.open(run, icon);
		run.tap(ShortcutActivitiesTest.find(folder, "More games"));
		assertEquals("http://example.com/games", shadowOf(app).getNextStartedActivity().getDataString());

		Node golfNode = ShortcutActivitiesTest.find(folder, "Golf");
		float[] from = FolderTest.center(golfNode);
		float[] to = { from[0] + 2 * golfNode.getWidth(), from[1] };
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, from, down);
		run.frames.framesUntil(() -> !golfNode.isVisible());
		touch(MotionEvent.ACTION_MOVE, to, down);
		touch(MotionEvent.ACTION_UP, to, down);
		Intent report = null;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			report = ACTION.equals(sent.getAction()) && sent.getIntExtra("type", -1) == 3 ? sent : report;
		}
		ArrayList<Intent> reported = report.getParcelableArrayListExtra("folder_child_intents");
		assertEquals(3, reported.size());
		assertEquals(golf, reported.get(2).getComponent());

		send(2);
		run.frames.framesUntil(() -> icon.getFolder() == null);
		assertNull(ShortcutActivitiesTest.find(run.scene(), "Games"));
		assertEquals(0, entries().size());
	}

	@Test
	public void anUpdateThatClearsAllLeavesOnlyItsOwnChildrenAndAnUnknownFolderIsNotUpdated() throws Exception {
		ComponentName chess = LauncherRun.installApp("Chess");
		ComponentName golf = LauncherRun.installApp("Golf");
		run = LauncherRun.startFromIcon();
		send(3, packageChild(chess));
		assertEquals(0, entries().size());
		send(0, packageChild(chess), packageChild(new ComponentName("com.example.absent", "Main")));
		assertEquals(Arrays.asList("0 Chess null -1000"), entries());

		app.sendBroadcast(new Intent(ACTION).putExtra("folder_id", -1000L).putExtra("type", 3).putExtra("folder_clear_all", true)
				.putParcelableArrayListExtra("folder_child_intents", new ArrayList<Parcelable>(Arrays.asList(packageChild(golf)))));
		shadowOf(Looper.getMainLooper()).idle();
		run.frames.frame();
		assertEquals(Arrays.asList("0 Golf null -1000"), entries());
		FolderIcon icon = (FolderIcon) ShortcutActivitiesTest.find(run.scene(), "Games");
		assertEquals(1, icon.getFolderInfo().contents.size());
	}

	@Test
	public void anAppHeldOverAnotherTakesItsCellAndTheOtherMovesToTheFreedOne() throws Exception {
		ComponentName chess = LauncherRun.installApp("Chess");
		ComponentName golf = LauncherRun.installApp("Golf");
		run = LauncherRun.startFromIcon();
		send(0, packageChild(chess), packageChild(golf));
		FolderIcon icon = (FolderIcon) ShortcutActivitiesTest.find(run.scene(), "Games");
		Folder folder = FolderTest.open(run, icon);
		CellView chessNode = (CellView) ShortcutActivitiesTest.find(folder, "Chess");
		CellView golfNode = (CellView) ShortcutActivitiesTest.find(folder, "Golf");
		assertEquals(0, chessNode.column);
		assertEquals(1, golfNode.column);

		long down = SystemClock.uptimeMillis();
		float[] to = FolderTest.center(chessNode);
		touch(MotionEvent.ACTION_DOWN, FolderTest.center(golfNode), down);
		run.frames.framesUntil(() -> !golfNode.isVisible());
		touch(MotionEvent.ACTION_MOVE, to, down);
		run.frames.framesUntil(() -> chessNode.column == 1);
		touch(MotionEvent.ACTION_UP, to, down);
		assertEquals(0, golfNode.column);
		assertTrue(golfNode.isVisible());
	}
}
