package com.milarix.uiengine.widgets.celllayout;

import com.milarix.uiengine.base.ValueHolder;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.TouchableNode;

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

	protected CellLayout()
	{
		mTouchEnabled = true;
		setTag(789952025);
	}

	/**
	 * Returns the first child whose span covers the cell, or null; a child at column 1 with span 2
	 * covers columns 1 and 2. Every child must be a CellView or the cast throws.
	 */
	public Node getChildAt2(int cellX, int cellY)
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
		return copy;
	}

}
