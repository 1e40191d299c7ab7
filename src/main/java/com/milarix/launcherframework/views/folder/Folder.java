package com.milarix.launcherframework.views.folder;

import android.content.Intent;

import com.android.launcher.sdk10.ItemInfo;
import com.android.launcher.sdk10.LauncherModel;
import com.android.launcher.sdk10.ShortcutInfo;
import com.android.launcher.sdk10.UserFolderInfo;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.milarix.launcherframework.nodes.ItemNode;
import com.milarix.launcherframework.scene.LauncherScene;
import com.milarix.launcherframework.views.folder.online.OnlineFolderInfo;
import com.milarix.launcherframework.views.folder.online.OnlineFolderUtils;
import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.interval.Delay;
import com.milarix.uiengine.events.ClickListener2;
import com.milarix.uiengine.events.GestureEventHandler;
import com.milarix.uiengine.events.TouchEvent;
import com.milarix.uiengine.nodes.ColorQuad;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.TouchableNode;
import com.milarix.uiengine.widgets.celllayout.Cell;
import com.milarix.uiengine.widgets.celllayout.CellView;
import com.milarix.uiengine.widgets.draglayer.DragInfo;
import com.milarix.uiengine.widgets.draglayer.DragLayer;
import com.milarix.uiengine.widgets.draglayer.DropTarget;

import java.util.ArrayList;

/**
 * An open folder over the home screen: a panel with the folder's items, COLUMNS to a row. A tap on
 * an item opens it, a tap beside the panel closes the folder. A long press drags an item: dropped
 * on the panel it takes the cell there; dragged off the panel, the home screen shows again and takes
 * the drop.
 */
public class Folder extends BaseFolder implements UserFolderInfo.FolderListener {

	public static final int COLUMNS = 4;

	protected final LauncherScene launcher;
	protected final FolderIcon icon;
	protected final DragLayer dragLayer;
	/** The panel: its background, the items and the drop preview. */
	protected final TouchableNode contentNode;
	/** Touches inside it reach the items. */
	protected final Node hitArea;
	protected final ArrayList<TouchableNode> childNodes = new ArrayList<TouchableNode>();
	protected final FolderAnimator animator = new FolderAnimator();
	protected Node previewNode;
	private final float cellSize;
	private boolean open;
	private boolean closed;

	public Folder(LauncherScene context, FolderIcon icon) {
		launcher = context;
		this.icon = icon;
		setSize(context.getWidth(), context.getHeight());
		enableTouch();
		dragLayer = new DragLayer();
		dragLayer.setSize(getWidth(), getHeight());
		dragLayer.setOnClickListener(new ClickListener2() {
			@Override
			public void onClick(TouchableNode source, TouchEvent event) {
				// Taps on the panel and the items reach the layer too, as they bubble up.
				if (event.getTarget() == dragLayer) {
					close();
				}
			}
		});
		addChild(dragLayer);

		UserFolderInfo info = getFolderInfo();
		cellSize = getWidth() / (COLUMNS + 1);
		cellLayout = new FolderLayout(COLUMNS, info.contents.size() / COLUMNS + 1, (int) cellSize, (int) cellSize);
		dragHelper = cellLayout;
		contentNode = new ColorQuad(new Color(0.2f, 0.2f, 0.25f, 0.9f), cellLayout.getWidth(), cellLayout.getHeight());
		contentNode.setPosition((getWidth() - contentNode.getWidth()) / 2, (getHeight() - contentNode.getHeight()) / 2);
		contentNode.enableTouch();
		hitArea = contentNode;
		contentNode.addChild(cellLayout);
		dragLayer.addChild(contentNode);
		dragLayer.addDropTarget(launcher.getHomeScreen().getWorkspaceView());
		dragLayer.addDropTarget(this);

		for (ShortcutInfo item : info.contents) {
			addItemNode(item);
		}
		placeOutsideItems();
		info.listeners.add(this);
	}

	public UserFolderInfo getFolderInfo() {
		return icon.getFolderInfo();
	}

	public boolean isOpen() {
		return open;
	}

	protected void setOpen(boolean open) {
		this.open = open;
	}

	/**
	 * Shows the item in the panel: on its own cell when that is free, else on the first free one.
	 */
	private CellView addItemNode(ShortcutInfo item) {
		final ItemNode node = launcher.createItemNode(item, cellSize, cellSize);
		node.setOnGestureListener(new GestureEventHandler() {
			@Override
			public boolean onLongPress(TouchEvent event, float x, float y) {
				startDrag(node);
				return true;
			}
		});
		childNodes.add(node);
		Cell cell = new Cell();
		cell.view = node;
		boolean free = item.cellX >= 0 && item.cellX < COLUMNS && item.cellY >= 0 && item.cellY < cellLayout.getRowCount()
				&& cellLayout.getCellAt(item.cellX, item.cellY) == null;
		int freeCell = cellLayout.findFreeCell();
		cell.x = free ? item.cellX : freeCell % COLUMNS;
		cell.y = free ? item.cellY : freeCell / COLUMNS;
		addCellToLayout(cell);
		return node;
	}

	/**
	 * The items that the layout didn't take stand on the cells after its items.
	 */
	private void placeOutsideItems() {
		int next = 0;
		for (TouchableNode node : childNodes) {
			if (node.getParentNode() == cellLayout) {
				CellView cell = (CellView) node;
				next = Math.max(next, cell.row * COLUMNS + cell.column + 1);
			}
		}
		int[] point = new int[2];
		for (TouchableNode node : childNodes) {
			if (node.getParentNode() == null) {
				cellLayout.cellToPoint(next % COLUMNS, cellLayout.getRowCount() - 1 - next / COLUMNS, point);
				node.setSize(cellSize, cellSize);
				node.setPosition(point[0] + cellSize / 2, point[1] + cellSize / 2);
				contentNode.addChild(node);
				next++;
			}
		}
	}

	public void addCellToLayout(Cell cellInfo) {
		cellLayout.place(cellInfo.view, cellInfo.x, cellInfo.y);
	}

	protected ItemInfo getItemForCell(Node node) {
		return ((ItemNode) node).getInfo();
	}

	private TouchableNode nodeFor(ItemInfo item) {
		for (TouchableNode node : childNodes) {
			if (getItemForCell(node) == item) {
				return node;
			}
		}
		return null;
	}

	protected boolean isNodeVisible(Node node) {
		return node.isVisible();
	}

	protected Node getFolderIconNode() {
		return icon;
	}

	/**
	 * The node for a shortcut that takes the folder's place on the home screen.
	 */
	protected CellView createShortcutNode(ShortcutInfo item) {
		return launcher.createItemNode(item, icon.getWidth(), icon.getHeight());
	}

	public void open() {
		launcher.addChild(this);
		setOpen(true);
		setVisible(false);
		playOpenAnimation();
	}

	public void close() {
		if (open) {
			setOpen(false);
			playCloseAnimation();
		}
	}

	protected void showFolder() {
		setVisible(true);
		if (previewNode != null) {
			previewNode.setVisible(false);
		}
	}

	/**
	 * The folder has closed: it leaves the scene.
	 */
	protected void onClosed() {
		if (closed) {
			return;
		}
		closed = true;
		getFolderInfo().listeners.remove(this);
		// Without cleanup: the close animation that calls this is still running.
		removeFromParentAndCleanup(false);
		icon.onFolderClosed();
	}

	protected Node obtainPreviewNode(Node previous) {
		Node preview = previous != null ? previous : new Node();
		preview.removeFromParent();
		preview.setVisible(true);
		preview.setSize(contentNode.getWidth(), contentNode.getHeight());
		return preview;
	}

	/**
	 * The home screen hides while the folder opens; the folder shows when it has opened.
	 */
	protected void playOpenAnimation() {
		animator.beginOpen();
		Delay delay = Delay.create(0.2f);
		delay.addListener(new Action.ActionListenerAdapter() {
			@Override
			public void onActionStart(Action action) {
				launcher.getHomeScreen().setVisible(false);
				icon.onOpenAnimationStart();
			}

			@Override
			public void onActionUpdate(Action action, float percent) {
				icon.onOpenAnimationUpdate(percent);
			}

			@Override
			public void onActionStop(Action action) {
				showFolder();
				icon.onOpenAnimationEnd(true);
			}
		});
		runAction(delay);
	}

	protected void playCloseAnimation() {
		Delay delay = Delay.create(0.2f);
		delay.addListener(new Action.ActionListenerAdapter() {
			@Override
			public void onActionStart(Action action) {
				setVisible(false);
				icon.onCloseAnimationStart();
			}

			@Override
			public void onActionUpdate(Action action, float percent) {
				icon.onCloseAnimationUpdate(percent);
			}

			@Override
			public void onActionStop(Action action) {
				launcher.getHomeScreen().setVisible(true);
				onClosed();
				animator.finishClose();
				icon.onCloseAnimationEnd();
			}
		});
		runAction(delay);
	}

	/**
	 * Touches outside the hit area reach no item: they close the folder.
	 */
	@Override
	public TouchableNode hit(float touchX, float touchY, boolean touchDown) {
		TouchableNode hit = super.hit(touchX, touchY, touchDown);
		return hit != null && hit != this && hit != dragLayer && !isPointInside(touchX, touchY) ? dragLayer : hit;
	}

	@Override
	public boolean isPointInside(float x, float y) {
		return hitArea.isPointInside(x, y);
	}

	protected boolean isPointValid(float[] point) {
		return isPointInside(point[0], point[1]);
	}

	protected void startDrag(ItemNode node) {
		hoverCell = new Cell();
		hoverCell.view = node;
		hoverCell.x = node.column;
		hoverCell.y = node.row;
		lastDropX = node.column;
		lastDropY = node.row;
		if (dropPreview == null) {
			dropPreview = new ColorQuad(new Color(1, 1, 1, 0.3f), cellSize, cellSize);
		}
		dropPreview.setVisible(false);
		contentNode.addChild(dropPreview, -1);
		dragLayer.startDrag(node, null, this, node.getInfo(), DragLayer.MODE_MOVE);
	}

	public void onDragOver(DragInfo d) {
		dragPosition = toLocalPosition(d.dragView, dragPosition);
		targetCell = findNearestArea((int) dragPosition[0], (int) dragPosition[1], 1, 1, cellLayout, targetCell);
		setTargetCell(targetCell[0], targetCell[1]);
		CellView child = hoverCell != null ? hoverCell.view : null;
		// A taken cell held for 250 ms swaps its item with the dragged one, as in OnlineFolderView.
		if (!cellLayout.isNearestDropLocationOccupied((int) dragPosition[0], (int) dragPosition[1], 1, 1, child,
				targetCell)) {
			cellLayout.visualizeDropLocation(child, dropPreview, targetCell[0], targetCell[1], 1, 1);
		} else if (dropMode == 0 && !pendingAnimation.isActive()
				&& (lastDropX != targetCell[0] || lastDropY != targetCell[1])) {
			pendingAnimation.setListener(new ReorderListener(dragPosition, 1, 1, 1, 1, d.dragView, child));
			pendingAnimation.schedule(250L);
		}
	}

	/**
	 * The item that a reorder moved keeps its new cell.
	 */
	@Override
	protected void onItemMoved(CellView view) {
		if (!(getFolderInfo() instanceof OnlineFolderInfo)) {
			LauncherModel.moveItemInDatabase(launcher.getContext(), getItemForCell(view), getFolderInfo().id, 0,
					view.column, view.row);
		}
	}

	/**
	 * Takes the item in the folder, on the cell that the drop points at when that is free.
	 */
	protected void addItemToFolder(Intent intent, ItemInfo item) {
		UserFolderInfo folder = getFolderInfo();
		if (!folder.contents.contains(item)) {
			folder.contents.add((ShortcutInfo) item);
		}
		TouchableNode node = nodeFor(item);
		if (node == null) {
			node = addItemNode((ShortcutInfo) item);
		}
		CellView taken = cellLayout.getCellAt(dropCellX, dropCellY);
		int free = cellLayout.findFreeCell();
		if (taken != null && taken != node && free >= 0) {
			dropCellX = free % COLUMNS;
			dropCellY = free / COLUMNS;
		}
		cellLayout.place((CellView) node, dropCellX, dropCellY);
		node.setVisible(true);
		if (folder instanceof OnlineFolderInfo) {
			item.container = folder.id;
		} else if (item.id == ItemInfo.NO_ID) {
			LauncherModel.addItemToDatabase(launcher.getContext(), item, folder.id, 0, dropCellX, dropCellY);
		} else {
			LauncherModel.moveItemInDatabase(launcher.getContext(), item, folder.id, 0, dropCellX, dropCellY);
		}
	}

	/**
	 * An item that left the folder leaves the panel, and the online folders' table.
	 */
	@Override
	public void onItemRemoved(ShortcutInfo item) {
		TouchableNode node = nodeFor(item);
		if (node != null) {
			childNodes.remove(node);
			if (node.getParentNode() == cellLayout || node.getParentNode() == contentNode) {
				node.removeFromParent();
			}
		}
		if (getFolderInfo() instanceof OnlineFolderInfo) {
			OnlineFolderUtils.deleteEntry(launcher.getContext(), (OnlineFolderInfo) getFolderInfo(), item);
		}
	}

	// DropTarget: drops on the panel stay in the folder; elsewhere the home screen takes them.

	@Override
	public void onDragEnter(DragInfo dragInfo) {
	}

	@Override
	public void onDragHover(DragInfo dragInfo) {
		onDragOver(dragInfo);
	}

	/**
	 * A drag that leaves the panel shows the home screen again, for the drop.
	 */
	@Override
	public void onDragExit(DragInfo dragInfo) {
		exitDragLayout(dragHelper);
		if (!dragInfo.dropping && redirectTarget(dragInfo) != null) {
			contentNode.setVisible(false);
			launcher.getHomeScreen().setVisible(true);
		}
	}

	@Override
	public void onDragMove(DragInfo dragInfo, Vector2 fling) {
	}

	@Override
	public boolean acceptDrop(DragInfo dragInfo) {
		return dragInfo.dragData instanceof ShortcutInfo;
	}

	@Override
	public boolean isDropEnabled() {
		return isVisible();
	}

	@Override
	public void onDropped(DragInfo dragInfo) {
		ItemInfo item = (ItemInfo) dragInfo.dragData;
		addItemToFolder(item.intent, item);
	}

	@Override
	public DropTarget redirectTarget(DragInfo dragInfo) {
		float[] point = toLocalPosition(dragInfo.dragView, new float[2]);
		return contentNode.isVisible() && isPointInside(point[0], point[1]) ? null
				: launcher.getHomeScreen().getWorkspaceView();
	}

	// DragSource: the end of a drag that started in the folder.

	@Override
	public void onDrop(DropTarget target, DragInfo dragInfo, boolean animate, boolean accepted) {
		if (dropPreview != null) {
			dropPreview.removeFromParentAndCleanup(false);
		}
		onDropCompleted(target, dragInfo, animate, accepted);
		onDragEnd(dragInfo);
		if (!contentNode.isVisible()) {
			// The folder leaves the scene, where its drag layer would wait on the drag view's
			// actions with input blocked: the drag ends at once.
			dragInfo.animating = false;
			close();
		}
	}

	/**
	 * An item dropped elsewhere leaves the folder; one that stays shows again on its cell.
	 */
	public void onDropCompleted(DropTarget target, DragInfo d, boolean isFling, boolean success) {
		if (hoverCell != null) {
			if (success && target != this && !skipDrop) {
				dragHelper.removeView(hoverCell.view);
				getFolderInfo().remove(getItemForCell(hoverCell.view));
			} else {
				hoverCell.view.setVisible(true);
			}
		}
		skipDrop = false;
		hoverCell = null;
	}

	public void onDragEnd(DragInfo source) {
		launcher.getHomeScreen().getDeleteDropTarget().setVisible(false);
	}

	@Override
	public boolean acceptsFling() {
		return false;
	}

	@Override
	public void finishDropAnimation() {
	}

	/**
	 * The copies of the items that the open and close animations move.
	 */
	protected class FolderAnimator {

		private final ArrayList<Node> nodes = new ArrayList<Node>();

		public void beginOpen() {
			finishClose();
		}

		public void addAnimatedNode(Node node, ItemInfo info, int index) {
			nodes.add(node);
		}

		public void finishClose() {
			for (Node node : nodes) {
				node.removeFromParent();
			}
			nodes.clear();
		}
	}
}
