package com.milarix.launcherframework.views.hotseat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Xml;

import com.android.launcher.sdk10.AppInfo;
import com.android.launcher.sdk10.LauncherModel;
import com.android.launcher.sdk10.LauncherSettings;
import com.android.launcher.sdk10.ShortcutInfo;
import com.milarix.launcherframework.logcat.LogUtils;
import com.milarix.launcherframework.scene.LauncherScene;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.widgets.celllayout.CellLayout;
import com.milarix.uiengine.widgets.celllayout.CellView;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * The row of items along the bottom of the home screen. Its layout file (an asset) gives the number
 * of cells and the apps it starts with: {@code <hotseat cellCount="4"><favorite uri="intent URI"/>...}.
 */
public class Hotseat extends CellLayout {

	private int cellCount;
	private final ArrayList<String> favorites = new ArrayList<String>();

	public static Hotseat create(LauncherScene scene, String layoutFile) {
		Hotseat hotseat = new Hotseat();
		try {
			InputStream in = scene.getActivity().getAssets().open(layoutFile);
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					if (event != XmlPullParser.START_TAG) {
						continue;
					}
					if ("hotseat".equals(parser.getName())) {
						hotseat.cellCount = Integer.parseInt(parser.getAttributeValue(null, "cellCount"));
					} else if ("favorite".equals(parser.getName())) {
						hotseat.favorites.add(parser.getAttributeValue(null, "uri"));
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new IllegalStateException("Bad hotseat layout " + layoutFile, e);
		}
		float width = scene.getWidth();
		hotseat.setSize(width, width / hotseat.cellCount);
		hotseat.setCellMetrics((int) (width / hotseat.cellCount), (int) hotseat.getHeight(), 0, 0, hotseat.cellCount);
		return hotseat;
	}

	/**
	 * The apps of the layout's favorites that are installed, stored at their cells in the hotseat.
	 */
	public ArrayList<ShortcutInfo> createDefaultItems(Context context) {
		PackageManager packageManager = context.getPackageManager();
		ArrayList<ShortcutInfo> items = new ArrayList<ShortcutInfo>();
		for (int cell = 0; cell < favorites.size() && cell < cellCount; cell++) {
			try {
				ResolveInfo info = packageManager.resolveActivity(Intent.parseUri(favorites.get(cell), 0), 0);
				if (info == null || info.activityInfo == null) {
					continue;
				}
				ShortcutInfo item = new AppInfo(new ComponentName(info.activityInfo.packageName, info.activityInfo.name),
						String.valueOf(info.loadLabel(packageManager))).makeShortcut();
				LauncherModel.addItemToDatabase(context, item, LauncherSettings.Favorites.CONTAINER_HOTSEAT, 0, cell, 0);
				items.add(item);
			} catch (Exception e) {
				LogUtils.error("Hotseat", "Bad favorite " + favorites.get(cell) + ": " + e);
			}
		}
		return items;
	}

	public void addInScreen(Node child, int screen, int cellX, int cellY, int spanX, int spanY) {
		CellView cell = (CellView) child;
		cell.removeFromParent();
		cell.setCell(cellX, 0, spanX, 1);
		addChild(cell);
		layoutChild(cell);
	}
}
