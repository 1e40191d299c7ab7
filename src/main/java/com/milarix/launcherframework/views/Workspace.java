package com.milarix.launcherframework.views;

import com.android.launcher.sdk10.ItemInfo;
import com.android.launcher.sdk10.LauncherModel;
import com.android.launcher.sdk10.LauncherSettings;
import com.badlogic.gdx.math.Vector2;
import com.milarix.launcherframework.nodes.ItemNode;
import com.milarix.launcherframework.scene.LauncherScene;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.barrels.ViewTransition;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.widgets.celllayout.CellLayout;
import com.milarix.uiengine.widgets.celllayout.CellProvider;
import com.milarix.uiengine.widgets.celllayout.CellView;
import com.milarix.uiengine.widgets.draglayer.DragInfo;
import com.milarix.uiengine.widgets.draglayer.DropTarget;
import com.milarix.uiengine.widgets.pagectrol.PageControl2;

/**
 * The pages of the home screen: each a grid of COLUMNS x ROWS cells, cell (0, 0) at the top left.
 * A fling moves to the next page; the page control follows the current page.
 */
public class Workspace extends PageControl2 implements DropTarget {

	public static final int COLUMNS = 4;
	public static final int ROWS = 4;

	protected final LauncherScene scene;
	protected float marginTop;
	protected float marginBottom;

	public Workspace(LauncherScene scene) {
		this.scene = scene;
	}

	/**
	 * Places the workspace between the screen's top and bottom margins.
	 */
	public void setMargins(float top, float bottom) {
		marginTop = top;
		marginBottom = bottom;
		setSize(scene.getWidth(), scene.getHeight() - top - bottom);
		setPosition(0, bottom);
		for (int i = 0; i < getPageCount(); i++) {
			((Page) getPage(i)).setMetrics(getWidth(), getHeight());
		}
	}

	public float getMarginTop() {
		return marginTop;
	}

	public float getMarginBottom() {
		return marginBottom;
	}

	public void addPage() {
		Page page = new Page();
		page.setMetrics(getWidth(), getHeight());
		addPage(page);
		if (getCurrentPage() < 0) {
			jumpToPage(0);
		}
	}

	/**
	 * Puts the item on its own cell when that is free, else on the first free cell of the pages;
	 * the database keeps where it stands. False when every cell is taken.
	 */
	public boolean addItem(ItemNode child) {
		ItemInfo info = child.getInfo();
		boolean onDesktop = info.container == LauncherSettings.Favorites.CONTAINER_DESKTOP;
		return placeItem(child, onDesktop ? info.screen : -1, info.cellX, info.cellY);
	}

	private boolean placeItem(ItemNode child, int screen, int cellX, int cellY) {
		if (!isFree(screen, cellX, cellY)) {
			int cell = findFreeCell();
			if (cell < 0) {
				return false;
			}
			screen = cell / (COLUMNS * ROWS);
			cellX = cell % COLUMNS;
			cellY = cell / COLUMNS % ROWS;
		}
		addInScreen(child, screen, cellX, cellY, 1, 1);
		ItemInfo info = child.getInfo();
		if (info.id == ItemInfo.NO_ID) {
			LauncherModel.addItemToDatabase(UIAndroidHelper.getContext(), info, LauncherSettings.Favorites.CONTAINER_DESKTOP, screen, cellX, cellY);
		} else if (info.container != LauncherSettings.Favorites.CONTAINER_DESKTOP || info.screen != screen
				|| info.cellX != cellX || info.cellY != cellY) {
			LauncherModel.moveItemInDatabase(UIAndroidHelper.getContext(), info, LauncherSettings.Favorites.CONTAINER_DESKTOP, screen, cellX, cellY);
		}
		return true;
	}

	public void addInScreen(Node child, int screen, int cellX, int cellY, int spanX, int spanY) {
		while (getPageCount() <= screen) {
			addPage();
		}
		Page page = (Page) getPage(screen);
		CellView cell = (CellView) child;
		cell.removeFromParent();
		cell.setCell(cellX, cellY, spanX, spanY);
		cell.reversed = true;
		cell.reversedColumn = cellX;
		cell.reversedRow = ROWS - cellY - spanY;
		page.addChild(cell);
		page.layoutChild(cell);
	}

	private boolean isFree(int screen, int cellX, int cellY) {
		if (screen < 0 || cellX < 0 || cellY < 0 || cellX >= COLUMNS || cellY >= ROWS) {
			return false;
		}
		return screen >= getPageCount() || ((Page) getPage(screen)).getChildAt(cellX, cellY) == null;
	}

	/**
	 * The first free cell, counted over the pages row by row, or -1.
	 */
	private int findFreeCell() {
		for (int screen = 0; screen < getPageCount(); screen++) {
			for (int cellY = 0; cellY < ROWS; cellY++) {
				for (int cellX = 0; cellX < COLUMNS; cellX++) {
					if (isFree(screen, cellX, cellY)) {
						return (screen * ROWS + cellY) * COLUMNS + cellX;
					}
				}
			}
		}
		return -1;
	}

	public boolean isScrollFinished() {
		return isIdle() && !isFlinging();
	}

	public void finishScroll() {
		finishDrag();
	}

	public ViewTransition getBarrel() {
		return getEffect();
	}

	public void setBarrel(int barrelID) {
		setEffectType(barrelID);
	}

	/**
	 * A vertical switch (direction 1 away from the home screen, -1 back to it) holds the pages
	 * still until it completes back on the home screen.
	 */
	public void startSnap(int direction) {
		finishDrag();
		disableTouch();
	}

	public void updateSnap(int direction, float progress) {
	}

	public void completeSnap(int direction) {
		if (direction == -1) {
			enableTouch();
		}
	}

	public void cancelSnap(int direction) {
		if (direction == 1) {
			enableTouch();
		}
	}

	// DropTarget: an item dropped on the workspace takes the free cell under it on the current page.

	@Override
	public void onDragEnter(DragInfo dragInfo) {
	}

	@Override
	public void onDragHover(DragInfo dragInfo) {
	}

	@Override
	public void onDragExit(DragInfo dragInfo) {
	}

	@Override
	public void onDragMove(DragInfo dragInfo, Vector2 fling) {
	}

	@Override
	public boolean acceptDrop(DragInfo dragInfo) {
		return dragInfo.dragNode instanceof ItemNode && getCurrentPage() >= 0;
	}

	@Override
	public boolean isDropEnabled() {
		return isVisible();
	}

	@Override
	public void onDropped(DragInfo dragInfo) {
		ItemNode item = (ItemNode) dragInfo.dragNode;
		Node page = getPage(getCurrentPage());
		float[] point = page.convertToNodeSpace(dragInfo.dragView.getX(), dragInfo.dragView.getY());
		placeItem(item, getCurrentPage(), (int) (point[0] / (page.getWidth() / COLUMNS)),
				ROWS - 1 - (int) (point[1] / (page.getHeight() / ROWS)));
		item.setVisible(true);
	}

	@Override
	public DropTarget redirectTarget(DragInfo dragInfo) {
		return null;
	}

	/**
	 * A page of the workspace.
	 */
	protected static class Page extends CellLayout implements CellProvider {

		void setMetrics(float width, float height) {
			setSize(width, height);
			setCellMetrics((int) (width / COLUMNS), (int) (height / ROWS), 0, 0, COLUMNS);
			initChildren();
		}

		@Override
		public int getRows() {
			return ROWS;
		}

		@Override
		public int getColumns() {
			return COLUMNS;
		}

		@Override
		public Node getChildAt(int x, int y) {
			return getChildAt2(x, y);
		}
	}
}
