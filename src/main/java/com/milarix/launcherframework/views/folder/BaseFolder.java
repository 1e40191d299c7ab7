package com.milarix.launcherframework.views.folder;

import com.milarix.launcherframework.utils.CountdownTask;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.TouchableNode;
import com.milarix.uiengine.widgets.celllayout.Cell;
import com.milarix.uiengine.widgets.celllayout.CellLayout;
import com.milarix.uiengine.widgets.celllayout.CellView;
import com.milarix.uiengine.widgets.draglayer.DragSource;
import com.milarix.uiengine.widgets.draglayer.DropTarget;

/**
 * The drag side of an open folder: the cell layout of its items, the cell that a drag points at,
 * the preview of the drop there, and the reorder that a drag held over a taken cell schedules.
 */
public abstract class BaseFolder extends TouchableNode implements DropTarget, DragSource {

	protected FolderLayout cellLayout;
	/** The layout that the drag is over. */
	protected FolderLayout dragHelper;
	/** The dragged item's node and the cell it stood on; null without a drag from the folder. */
	protected Cell hoverCell;
	/** Marks the cell that a drop takes. */
	protected Node dropPreview;
	/** The drag view's centre, in the folder's drag layer. */
	protected float[] dragPosition = new float[2];
	protected int[] targetCell = new int[2];
	/** 0: a drag held over a taken cell reorders the items. */
	protected int dropMode;
	protected int lastDropX = -1;
	protected int lastDropY = -1;
	/** Set to leave the folder's contents as they are when the drag ends. */
	protected boolean skipDrop;
	protected final CountdownTask pendingAnimation = new CountdownTask();
	/** The cell that a drop on the folder takes. */
	protected int dropCellX;
	protected int dropCellY;

	/**
	 * The centre of the drag view in the drag layer, which stands at the scene's origin.
	 */
	protected float[] toLocalPosition(Node dragView, float[] out) {
		float[] world = dragView.getParentNode().convertToWorldSpace(dragView.getX(), dragView.getY());
		out[0] = world[0];
		out[1] = world[1];
		return out;
	}

	/**
	 * The cell of the layout nearest to the point of the drag layer.
	 */
	protected int[] findNearestArea(int x, int y, int spanX, int spanY, FolderLayout layout, int[] out) {
		layout.findCell(x, y, out);
		return out;
	}

	protected void setTargetCell(int cellX, int cellY) {
		dropCellX = cellX;
		dropCellY = cellY;
	}

	/**
	 * The reorder moved the item's view to another cell.
	 */
	protected void onItemMoved(CellView view) {
	}

	protected void enterDragLayout(FolderLayout layout, float[] position) {
		dragHelper = layout;
	}

	protected void exitDragLayout(FolderLayout layout) {
		if (dropPreview != null) {
			dropPreview.setVisible(false);
		}
		pendingAnimation.stop();
	}

	/**
	 * What the drag is over inside the folder; null when it points nowhere in it.
	 */
	protected void setDragOverTarget(Object target) {
		if (target == null && dropPreview != null) {
			dropPreview.setVisible(false);
		}
	}

	/**
	 * The folder's grid of items, cell (0, 0) at the top left.
	 */
	public static class FolderLayout extends CellLayout {

		public FolderLayout(int columns, int rows, int cellWidth, int cellHeight) {
			this.rows = rows;
			setCellMetrics(cellWidth, cellHeight, 0, 0, columns);
			setSize(columns * cellWidth, rows * cellHeight);
		}

		public void place(CellView view, int cellX, int cellY) {
			view.setCell(cellX, cellY, 1, 1);
			view.reversed = true;
			view.reversedColumn = cellX;
			view.reversedRow = rows - 1 - cellY;
			if (view.getParentNode() != this) {
				view.removeFromParent();
				addChild(view);
			}
			layoutChild(view);
		}

		/**
		 * The first free cell, counted row by row, or -1.
		 */
		public int findFreeCell() {
			for (int cell = 0; cell < rows * columns; cell++) {
				if (getChildAt(cell % columns, cell / columns) == null) {
					return cell;
				}
			}
			return -1;
		}

		public void removeView(Node child) {
			if (child.getParentNode() == this) {
				removeChild(child);
			}
		}

		void findCell(float x, float y, int[] out) {
			float[] local = convertToNodeSpace(x, y);
			out[0] = Math.max(0, Math.min(columns - 1, (int) (local[0] / cellWidth)));
			out[1] = Math.max(0, Math.min(rows - 1, rows - 1 - (int) Math.floor(local[1] / cellHeight)));
		}

		/**
		 * Finds the cell nearest to the point of the drag layer (into cell), and whether an item
		 * other than ignore stands there.
		 */
		public boolean isNearestDropLocationOccupied(int x, int y, int spanX, int spanY, Node ignore, int[] cell) {
			findCell(x, y, cell);
			Node occupant = getChildAt(cell[0], cell[1]);
			return occupant != null && occupant != ignore;
		}

		/**
		 * Shows the preview on the cell that a drop takes.
		 */
		public void visualizeDropLocation(CellView child, Node preview, int cellX, int cellY, int spanX, int spanY) {
			if (preview != null) {
				int[] point = new int[2];
				cellToPoint(cellX, rows - 1 - cellY, point);
				preview.setPosition(getX() + point[0], getY() + point[1]);
				preview.setVisible(true);
			}
		}
	}

	/**
	 * Held over a taken cell, the drag reorders: the item there moves to the dragged item's cell,
	 * whose place the drop then takes.
	 */
	public class ReorderListener implements CountdownTask.OnAlarmListener {

		private final CellView child;

		public ReorderListener(float[] dragPosition, int oldSpanX, int oldSpanY, int spanX, int spanY, Node dragView,
				CellView child) {
			this.child = child;
		}

		@Override
		public void onAlarm(CountdownTask task) {
			CellView occupant = cellLayout.getCellAt(targetCell[0], targetCell[1]);
			if (child != null && occupant != null && occupant != child) {
				cellLayout.place(occupant, child.column, child.row);
				cellLayout.place(child, targetCell[0], targetCell[1]);
				onItemMoved(occupant);
			}
			lastDropX = targetCell[0];
			lastDropY = targetCell[1];
		}
	}
}
