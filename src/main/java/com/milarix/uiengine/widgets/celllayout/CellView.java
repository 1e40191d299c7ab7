package com.milarix.uiengine.widgets.celllayout;

import com.milarix.uiengine.base.ValueHolder;
import com.milarix.uiengine.nodes.TouchableNode;

/**
 * 单元格视图
 */
public class CellView extends TouchableNode
{

	/**
	 * Listener for listening to layout changes.
	 */
	public interface LayoutListener
	{
		void onLayoutChanged(CellView view);
	}

	// column position
	public int column;
	// row position
	public int row;
	// reversed column position
	public int reversedColumn;
	// reversed row position
	public int reversedRow;
	// [true] use reversed column and row otherwise normal
	public boolean reversed;
	// enabled switch
	public boolean enabled = true;
	// whether the cell is changed
	protected boolean dirty;

	protected int lastColumn = -1;
	protected int lastRow = -1;
	protected LayoutListener listener;
	protected boolean fillParent = true;
	protected int offset = 0;
	public int rowSpan = 1;
	public int columnSpan = 1;

	public CellView()
	{
		// A centred anchor makes the x and y set in layout the middle of the spanned area.
		mIgnoreAnchorPointForPosition = false;
		setAnchorPoint(0.5f, 0.5f);
	}

	public int getOffset()
	{
		return offset;
	}

	public int getColumnSpan()
	{
		return columnSpan;
	}

	public int getRowSpan()
	{
		return rowSpan;
	}

	/**
	 * Notify listener the layout change event occurred.
	 */
	public void notifyListener()
	{
		if(listener != null)
		{
			listener.onLayoutChanged(this);
		}
	}

	/**
	 * Set layout grid position.
	 *
	 * @param column 列
	 * @param row 行
	 * @param columnSpan 跨列数
	 * @param rowSpan 跨行数
	 */
	public void setCell(int column, int row, int columnSpan, int rowSpan)
	{
		this.column = column;
		this.row = row;
		this.columnSpan = columnSpan;
		this.rowSpan = rowSpan;
	}

	/**
	 * Layout view.
	 */
	public void layout(int cellWidth, int cellHeight, int horizontalGap, int verticalGap, boolean useRTL, int columns)
	{
		// A disabled view keeps its current size and position.
		if(!enabled)
		{
			return;
		}

		int width = 0;
		int height = 0;
		int x = 0;
		int y = 0;

		int columnSpan = this.columnSpan;
		int rowSpan = this.rowSpan;

		// The reversed flag picks the alternate coordinates; RTL then mirrors the column, e.g. 4
		// columns, column 0, span 2 gives column 2.
		int newColumn = reversed ? reversedColumn : column;
		int newRow = reversed ? reversedRow : row;


		newColumn = useRTL ? (columns - newColumn - this.columnSpan) : newColumn;

		// A span covers its cells plus the gaps between them: cellWidth 100, gap 10, span 2 gives
		// width 210.
		width = cellWidth * columnSpan + horizontalGap * (columnSpan - 1);
		height = cellHeight * rowSpan + verticalGap * (rowSpan - 1);

		setSize(width, height);

		// Cell origin plus half the size, matching the centred anchor: column 1 with the numbers
		// above gives 110 + 105 = 215.
		x = (cellWidth + horizontalGap) * newColumn + width / 2;
		y = (cellHeight + verticalGap) * newRow + height / 2;

		setX(x);
		setY(y);
	}

	/**
	 * Copy object properties.
	 */
	@Override
	public Object copyWithZone(ValueHolder holder)
	{
		CellView copy = null;

		if(holder == null || holder.value == null)// Safe the pointer
		{
			copy = new CellView();
			holder = new ValueHolder(copy);
		}
		else
		{
			copy = (CellView) holder.value;
		}

		// The base class fills its properties into the same copy through holder before the cell
		// fields are set.
		super.copyWithZone(holder);

		/// Properties
		copy.column = column;
		copy.row = row;
		copy.reversedColumn = reversedColumn;
		copy.reversedRow = reversedRow;
		copy.reversed = reversed;
		copy.columnSpan = columnSpan;
		copy.rowSpan = rowSpan;
		copy.enabled = enabled;
		copy.fillParent = fillParent;
		// The copy starts not dirty, so initChildren won't notify its listener until something
		// marks it.
		copy.dirty = false;

		return copy;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	@Override
	public String toString()
	{
		return "(" + column + ", " + row + ")";
	}
}
