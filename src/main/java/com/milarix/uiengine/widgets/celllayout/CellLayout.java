package com.milarix.uiengine.widgets.celllayout;

import com.milarix.uiengine.base.ValueHolder;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.TouchableNode;
import com.milarix.uiengine.widgets.celllayout.animator.CellAnimator;
import com.milarix.uiengine.widgets.celllayout.animator.DefaultCellAnimator;

/**
 * 网格布局
 */
public class CellLayout extends TouchableNode
{
	// cell width
	protected int cellWidth;
	// cell height
	protected int cellHeight;
	// horizontal gap
	protected int horizontalGap;
	// vertical gap
	protected int verticalGap;
	// columns
	protected int columns;
	// rows
	protected int rows;
	// animates the moves of commitTransaction
	protected CellAnimator animator = new DefaultCellAnimator();

	protected CellLayout()
	{
		mTouchEnabled = true;
		setTag(789952025);
	}

	/**
	 * A countX by countY grid of the given size. Cells start at the layout's origin, so the padding
	 * and the maximum gaps are not used.
	 */
	public CellLayout(int width, int height, int left, int top, int right, int bottom, int countX, int countY,
			int cellWidth, int cellHeight, int widthGap, int heightGap, int maxWidthGap, int maxHeightGap)
	{
		this();
		setSize(width, height);
		setCellMetrics(cellWidth, cellHeight, widthGap, heightGap, countX);
		rows = countY;
	}

	public int getColumnCount()
	{
		return columns;
	}

	public int getRowCount()
	{
		return rows;
	}

	public int getCellWidth()
	{
		return cellWidth;
	}

	public int getCellHeight()
	{
		return cellHeight;
	}

	public CellView getCellAt(int cellX, int cellY)
	{
		return (CellView) getChildAt(cellX, cellY);
	}

	/**
	 * Writes the lower-left corner of cell (cellX, cellY) into point, in this layout's space, as
	 * CellView.layout places it.
	 */
	public void cellToPoint(int cellX, int cellY, int[] point)
	{
		point[0] = (cellWidth + horizontalGap) * cellX;
		point[1] = (cellHeight + verticalGap) * cellY;
	}

	/**
	 * Moves each cell of the transaction to its target bounds. The animator's move action carries
	 * the view there from where it stands.
	 */
	public void commitTransaction(CellLayoutTransaction transaction)
	{
		transaction.applyTargets();
		for(CellView view : transaction.cells)
		{
			CellBounds bounds = transaction.targets.get(view);
			float x = view.getX();
			float y = view.getY();
			view.setCell(bounds.column, bounds.row, bounds.columnSpan, bounds.rowSpan);
			layoutChild(view);
			float endX = view.getX();
			float endY = view.getY();
			view.setPosition(x, y);
			view.runAction(animator.createMoveAction(view, x, y, endX, endY));
		}
	}

	/**
	 * Returns the first child whose span covers the cell, or null; a child at column 1 with span 2
	 * covers columns 1 and 2. Every child must be a CellView or the cast throws.
	 */
	public Node getChildAt(int cellX, int cellY)
	{
		int count = getChildrenCount();
		if(count > 0)
		{
			for(Node cellChild : mChildren)
			{
				CellView cell = (CellView) cellChild;
				if(cell.column <= cellX &&
						cell.column + cell.columnSpan > cellX &&
						cell.row <= cellY &&
						cell.row + cell.rowSpan > cellY)
				{
					return cell;
				}
			}
		}
		return null;
	}

	/**
	 * Lay out all children and notify those marked as changed.
	 */
	public void initChildren()
	{
		int count = getChildrenCount();
		if(count > 0)
		{
			for(Node child : mChildren)
			{
				CellView cellView = (CellView) child;
				// useRTL is always false here, so columns are never mirrored by this layout.
				cellView.layout(cellWidth, cellHeight, horizontalGap, verticalGap, false, columns);

				// Notify listener node layout has changed.
				if(cellView.dirty)
				{
					// Cleared before notifying, so a listener that marks the view dirty again is
					// picked up on the next pass.
					cellView.dirty = false;
					cellView.notifyListener();
				}
			}
		}
	}

	/**
	 * Set cell width and height.
	 *
	 * @param cellWidth 每一个单元格的宽度
	 * @param cellHeight 每一个单元格的高度
	 * @param horizontalGap 水平间距
	 * @param verticalGap 垂直间距
	 * @param columns Cell number of columns
	 */
	public void setCellMetrics(int cellWidth, int cellHeight, int horizontalGap, int verticalGap, int columns)
	{
		// Only stores values; children move on the next initChildren or layoutChild call.
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		this.horizontalGap = horizontalGap;
		this.verticalGap = verticalGap;
		this.columns = columns;
	}

	/**
	 * Layout child view at a calculated position.
	 *
	 * @param cellView The child needs to be layout.
	 */
	public void layoutChild(CellView cellView)
	{
		// A null view is ignored.
		if(cellView != null)
		{
			cellView.layout(cellWidth, cellHeight, horizontalGap, verticalGap, false, columns);
		}
	}

	/**
	 * Copy object properties.
	 */
	@Override
	public Object copyWithZone(ValueHolder holder)
	{
		CellLayout copy = null;

		if(holder == null || holder.value == null)// Safe the pointer
		{
			copy = new CellLayout();
			holder = new ValueHolder(copy);
		}
		else
		{
			copy = (CellLayout) holder.value;
		}

		// The base class copies into the same object through holder before the metrics are set.
		super.copyWithZone(holder);

		/// Properties
		copy.cellWidth = cellWidth;
		copy.cellHeight = cellHeight;
		copy.horizontalGap = horizontalGap;
		copy.verticalGap = verticalGap;
		copy.columns = columns;
		copy.rows = rows;
		return copy;
	}

}
