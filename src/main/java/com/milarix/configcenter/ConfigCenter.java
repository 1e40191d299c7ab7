package com.milarix.configcenter;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;

import com.android.launcher.sdk10.AppInfo;
import com.android.launcher.sdk10.ItemInfo;
import com.badlogic.gdx.graphics.Color;
import com.milarix.launcher.drawer.DrawerCellLayout;
import com.milarix.launcherframework.scene.LauncherScene;
import com.milarix.launcherframework.views.GridView;
import com.milarix.launcherframework.views.LabelButton;
import com.milarix.launcherframework.views.TabBar;
import com.milarix.launcherframework.views.TabHostView;
import com.milarix.uiengine.events.ClickListener2;
import com.milarix.uiengine.events.TouchEvent;
import com.milarix.uiengine.nodes.ColorQuad;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.TouchableNode;
import com.milarix.uiengine.widgets.celllayout.CellView;
import com.milarix.uiengine.widgets.pagectrol.PageControl2;
import com.milarix.uiengine.widgets.textlabels.TextLabel;

import java.util.ArrayList;

/**
 * The panel that opens under the shrunk home screen to set the launcher up: a bar with the apps
 * and widgets tabs, and the current tab's items: the installed apps, on drawer pages of
 * DRAWER_COLUMNS x DRAWER_ROWS that a fling turns, or the installed app widgets.
 */
public class ConfigCenter extends TabHostView {

	public static final String TAB_APPS = "APPS";
	public static final String TAB_WIDGETS = "WIDGETS";
	public static final int DRAWER_COLUMNS = 5;
	public static final int DRAWER_ROWS = 2;

	private final LauncherScene scene;
	private final TabItemView tabItem;
	private final PageControl2 apps;
	private final GridView<AppWidgetProviderInfo> widgets;

	public ConfigCenter(LauncherScene scene, float width, float height) {
		super(TabBar.Location.Top, width, height, height / 5);
		this.scene = scene;
		float fontSize = tabBar.getHeight() / 3;
		TabButton appTab = tabButton("Apps", fontSize, TAB_APPS);
		TabButton widgetTab = tabButton("Widgets", fontSize, TAB_WIDGETS);
		TouchableNode title = new TouchableNode();
		title.setSize(width / 4, tabBar.getHeight());
		title.addChild(new TextLabel("Edit", fontSize));
		tabItem = new TabItemView(TabBar.Location.Top, new ColorQuad(new Color(0.1f, 0.2f, 0.3f, 0.9f)),
				new ColorQuad(new Color(0.2f, 0.2f, 0.2f, 0.9f)), null, title, appTab, widgetTab);
		tabBar.addItem(tabItem, width);
		tabItem.select();

		apps = new PageControl2();
		apps.setSize(width, getContentHeight());
		widgets = new GridView<AppWidgetProviderInfo>(width, getContentHeight()) {
			@Override
			protected TouchableNode getView(AppWidgetProviderInfo widget, int index) {
				return new LabelButton(widget.loadLabel(ConfigCenter.this.scene.getActivity().getPackageManager()),
						tabBar.getHeight() / 3);
			}
		};
		addTab(TAB_APPS, apps);
		addTab(TAB_WIDGETS, widgets);
	}

	private TabButton tabButton(String text, float fontSize, final String tabId) {
		TabButton button = new TabButton(text, fontSize);
		button.setOnClickListener(new ClickListener2() {
			@Override
			public void onClick(TouchableNode source, TouchEvent event) {
				setCurrentTab(tabId);
			}
		});
		return button;
	}

	/**
	 * Opens on the apps tab, with the apps and widgets installed now.
	 */
	public void refresh() {
		for (Node page : apps.removeAllPages()) {
			page.dispose();
		}
		int width = (int) apps.getWidth(), height = (int) apps.getHeight();
		int perPage = DRAWER_COLUMNS * DRAWER_ROWS;
		ArrayList<ItemInfo> list = scene.getAppList();
		DrawerCellLayout page = null;
		for (int i = 0; i < list.size(); i++) {
			if (i % perPage == 0) {
				page = new DrawerCellLayout(width, height, 0, 0, 0, 0, DRAWER_COLUMNS, DRAWER_ROWS, width / DRAWER_COLUMNS,
						height / DRAWER_ROWS, 0, 0, 0, 0);
				apps.addPage(page);
			}
			CellView icon = scene.createItemNode(((AppInfo) list.get(i)).makeShortcut(), width / DRAWER_COLUMNS,
					height / DRAWER_ROWS);
			int cell = i % perPage;
			// Rows count from the top, as on the workspace's pages.
			icon.setCell(cell % DRAWER_COLUMNS, cell / DRAWER_COLUMNS, 1, 1);
			icon.reversed = true;
			icon.reversedColumn = cell % DRAWER_COLUMNS;
			icon.reversedRow = DRAWER_ROWS - 1 - cell / DRAWER_COLUMNS;
			page.addChild(icon);
			page.layoutChild(icon);
		}
		apps.jumpToPage(0);
		widgets.setList(AppWidgetManager.getInstance(scene.getActivity()).getInstalledProviders());
		setCurrentTab(TAB_APPS);
	}

	@Override
	protected void onTabChanged(String tabId) {
		tabItem.onTabChanged(tabId);
	}
}
