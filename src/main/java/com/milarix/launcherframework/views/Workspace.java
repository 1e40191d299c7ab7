package com.milarix.launcherframework.views;

import com.android.launcher.sdk10.ItemInfo;
import com.android.launcher.sdk10.LauncherModel;
import com.android.launcher.sdk10.LauncherSettings;
import com.android.launcher.sdk10.ShortcutInfo;
import com.android.launcher.sdk10.UserFolderInfo;
import com.badlogic.gdx.math.Vector2;
import com.milarix.launcherframework.nodes.ItemNode;
import com.milarix.launcherframework.scene.LauncherScene;
import com.milarix.launcherframework.views.folder.Folder;
import com.milarix.launcherframework.views.folder.FolderIcon;
import com.milarix.launcherframework.views.folder.online.OnlineFolderInfo;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.barrels.ViewTransition;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.widgets.celllayout.CellLayout;
import com.milarix.uiengine.widgets.celllayout.CellProvider;
import com.milarix.uiengine.widgets.celllayout.CellView;
import com.milarix.uiengine.widgets.draglayer.DragInfo;
import com.milarix.uiengine.widgets.draglayer.DropTarget;
import com.milarix.uiengine.widgets.draglayer.EdgeScrollCallback;
import com.milarix.uiengine.widgets.pagectrol.PageControl2;

/**
 * The pages of the home screen: each a grid of COLUMNS x ROWS cells, cell (0, 0) at the top left.
 * A fling moves to the next page; the page control follows the current page.
 */
public class Workspace extends PageControl2 implements DropTarget, EdgeScrollCallback {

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
			int[] cell = findFreeCell();
			if (cell == null) {
				return false;
			}
			screen = cell[0];
			cellX = cell[1];
			cellY = cell[2];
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
	 * The first free cell, counted over the pages row by row, as {screen, cellX, cellY}; null when
	 * every cell is taken.
	 */
	public int[] findFreeCell() {
		for (int screen = 0; screen < getPageCount(); screen++) {
			for (int cellY = 0; cellY < ROWS; cellY++) {
				for (int cellX = 0; cellX < COLUMNS; cellX++) {
					if (isFree(screen, cellX, cellY)) {
						return new int[] {screen, cellX, cellY};
					}
				}
			}
		}
		return null;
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

	// DropTarget: an item dropped on the workspace takes the cell under it on the current page when
	// that cell is free or its own; an app dropped on a user folder's icon goes into that folder; on
	// another taken cell it is refused and goes back where it was.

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
		if (!(dragInfo.dragNode instanceof ItemNode) || getCurrentPage() < 0) {
			return false;
		}
		int[] cell = cellUnder(dragInfo);
		if (cell[0] < 0 || cell[1] < 0 || cell[0] >= COLUMNS || cell[1] >= ROWS) {
			return false;
		}
		Node taken = ((Page) getPage(getCurrentPage())).getChildAt(cell[0], cell[1]);
		return taken == null || taken == dragInfo.dragNode || takesItem(taken, dragInfo);
	}

	/**
	 * Whether the node is a user folder's icon that takes the dragged app; online folders are filled
	 * by their broadcasts.
	 */
	private static boolean takesItem(Node node, DragInfo dragInfo) {
		return node instanceof FolderIcon && !(((FolderIcon) node).getInfo() instanceof OnlineFolderInfo)
				&& dragInfo.dragData instanceof ShortcutInfo;
	}

	@Override
	public boolean isDropEnabled() {
		return isVisible();
	}

	@Override
	public void onDropped(DragInfo dragInfo) {
		ItemNode item = (ItemNode) dragInfo.dragNode;
		int[] cell = cellUnder(dragInfo);
		Node taken = ((Page) getPage(getCurrentPage())).getChildAt(cell[0], cell[1]);
		item.removeFromParent();
		if (takesItem(taken, dragInfo)) {
			UserFolderInfo folder = ((FolderIcon) taken).getFolderInfo();
			int index = folder.contents.size();
			folder.contents.add((ShortcutInfo) item.getInfo());
			LauncherModel.moveItemInDatabase(UIAndroidHelper.getContext(), item.getInfo(), folder.id, 0,
					index % Folder.COLUMNS, index / Folder.COLUMNS);
			return;
		}
		placeItem(item, getCurrentPage(), cell[0], cell[1]);
		item.setVisible(true);
	}

	/**
	 * The cell of the current page under the middle of the dragged view, as {cellX, cellY}.
	 */
	private int[] cellUnder(DragInfo dragInfo) {
		Node page = getPage(getCurrentPage());
		float[] point = page.convertToNodeSpace(dragInfo.dragView.getX(), dragInfo.dragView.getY());
		return new int[] {(int) Math.floor(point[0] / (page.getWidth() / COLUMNS)),
				ROWS - 1 - (int) Math.floor(point[1] / (page.getHeight() / ROWS))};
	}

	// EdgeScrollCallback: an item held at the left or right edge shows the page on that side.

	@Override
	public boolean canScrollHorizontal() {
		return true;
	}

	@Override
	public boolean canScrollVertical() {
		return false;
	}

	@Override
	public void scrollLeft() {
		if (getCurrentPage() > 0) {
			snapToPage(getCurrentPage() - 1);
		}
	}

	@Override
	public void scrollRight() {
		if (getCurrentPage() < getPageCount() - 1) {
			snapToPage(getCurrentPage() + 1);
		}
	}

	@Override
	public boolean onEdgeHit(float x, float y, int direction) {
		return direction == 0 ? getCurrentPage() > 0 : getCurrentPage() < getPageCount() - 1;
	}

	@Override
	public void scrollUp() {
	}

	@Override
	public void scrollDown() {
	}

	@Override
	public boolean resetEdge() {
		return true;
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
			return super.getChildAt(x, y);
		}
	}
}
