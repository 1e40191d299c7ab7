package com.android.launcher.sdk10;

import android.app.Activity;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.milarix.launcherframework.log.LauncherLogger;
import com.milarix.launcherframework.logcat.LogUtils;
import com.milarix.launcherframework.resources.LauncherPreferences;
import com.milarix.launcherframework.resources.theme.ThemeInfo;
import com.milarix.launcherframework.views.LauncherView;
import com.milarix.launcherframework.views.menu.MenuAddActivity;
import com.milarix.uiengine.backends.android.UIAndroidActivity;
import com.milarix.uiengine.nodes.Node;

import java.io.IOException;
import java.io.InputStream;

/**
 * The home screen activity: a GL view that shows the LauncherView a subclass creates.
 */
public abstract class Launcher extends UIAndroidActivity {

	private static final int REQUEST_PICK_APPWIDGET = 9;
	private static final int REQUEST_PICK_WALLPAPER = 10;
	private static final int REQUEST_PICK_THEME = 11;

	/**
	 * The add menu's request: its answer's extra lf_menu_add_type names the picker to open.
	 */
	public static final int REQUEST_ADD_MENU = 99;

	/**
	 * An activity's answer to an add, with the cell the item is to take.
	 */
	public static class PendingAddArguments {
		public int requestCode;
		public int resultCode;
		public Intent intent;
		public long container;
		public int screen;
		public int cellX;
		public int cellY;
	}

	/**
	 * The tiles of the screen preview: a page's and the home page's, each normal and focused.
	 */
	public interface PreviewScreen {
		Node createPreviewNormal();

		Node createPreviewFocus();

		Node createHomeNormal();

		Node createHomeFocus();
	}

	protected View rootView;

	/**
	 * Where the item that an activity is asked for goes; container NO_ID while none is asked for.
	 */
	protected final ItemInfo pendingAddInfo = new ItemInfo();

	protected WidgetHelper widgetHelper;
	protected final WallpaperHelper wallpaperHelper = new WallpaperHelper();

	private IconCache iconCache;

	/** The theme whose icons the home screen shows. */
	private ThemeInfo shownTheme;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shownTheme = LauncherPreferences.getInstance(this).getCurrentTheme();
		iconCache = new IconCache(this);
		widgetHelper = new WidgetHelper();
		rootView = initializeGLSurfaceViewForLauncher(createLauncherView());
		setContentView(rootView);
		setApplicationLogger(createLogger());
	}

	@Override
	protected void onResume() {
		super.onResume();
		applyThemeWallpaper();
		// A theme applied while the launcher was away: the home screen is made again with its icons.
		if (!shownTheme.isSameTheme(LauncherPreferences.getInstance(this).getCurrentTheme())) {
			recreate();
		}
	}

	public IconCache getIconCache() {
		return iconCache;
	}

	public abstract LauncherView createLauncherView();

	protected LauncherLogger createLogger() {
		return new LauncherLogger();
	}

	/**
	 * Sets the wallpaper of a theme applied while the launcher was away.
	 */
	public void applyThemeWallpaper() {
	}

	/**
	 * Asks what to add (a theme, a wallpaper or a widget) for the given cell; the answer comes to
	 * onActivityResult.
	 */
	public void showAddMenu(long container, int screen, int cellX, int cellY) {
		pendingAddInfo.container = container;
		pendingAddInfo.screen = screen;
		pendingAddInfo.cellX = cellX;
		pendingAddInfo.cellY = cellY;
		startActivityForResult(new Intent(this, MenuAddActivity.class), REQUEST_ADD_MENU);
	}

	public void showWallpaperPicker() {
		startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), null), REQUEST_PICK_WALLPAPER);
	}

	/**
	 * Opens the local themes, as the theme shortcut does.
	 */
	public void showThemePicker() {
		try {
			startActivityForResult(new Intent("com.lqlauncher.LocalTheme").setPackage(getPackageName()), REQUEST_PICK_THEME);
		} catch (ActivityNotFoundException e) {
			LogUtils.error("Launcher", "No theme picker: " + e);
		}
	}

	/**
	 * Adds the shortcut that an activity answered with at the pending cell.
	 */
	public void completeAdd(PendingAddArguments args) {
		if (args.intent != null && args.intent.hasExtra(Intent.EXTRA_SHORTCUT_INTENT)) {
			InstallShortcutReceiver.install(this, args.intent, args.container, args.screen, args.cellX, args.cellY);
		}
		resetPendingAdd();
	}

	public void resetPendingAdd() {
		pendingAddInfo.container = ItemInfo.NO_ID;
		pendingAddInfo.screen = -1;
		pendingAddInfo.cellX = -1;
		pendingAddInfo.cellY = -1;
	}

	/**
	 * Picks an app widget with the system's picker; a pick that is not completed gives its id back.
	 */
	public class WidgetHelper {

		private final AppWidgetHost host = new AppWidgetHost(Launcher.this, 1024);

		public void pickWidget() {
			Intent pick = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
			pick.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, host.allocateAppWidgetId());
			startActivityForResult(pick, REQUEST_PICK_APPWIDGET);
		}

		public void handleActivityResult(int requestCode, int resultCode, Intent data, long container, int screen, int cellX, int cellY) {
			if (requestCode == REQUEST_PICK_APPWIDGET && resultCode != Activity.RESULT_OK && data != null && data.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
				host.deleteAppWidgetId(data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
			}
		}
	}

	public class WallpaperHelper {

		public void setWallpaperStream(InputStream in) throws IOException {
			WallpaperManager.getInstance(Launcher.this).setStream(in);
		}

		public void setWallpaperBitmap(Bitmap bitmap) throws IOException {
			WallpaperManager.getInstance(Launcher.this).setBitmap(bitmap);
		}
	}
}
