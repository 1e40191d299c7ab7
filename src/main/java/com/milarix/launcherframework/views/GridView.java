package com.milarix.launcherframework.views;

import com.milarix.uiengine.nodes.TouchableNode;

/**
 * A list laid out in rows of COLUMNS cells from the top, each view in the middle of its cell.
 */
public abstract class GridView<T> extends ClickableList<T> {

	public static final int COLUMNS = 3;

	private float mItemTopMargin;
	private float mItemBottomMargin;

	public GridView(float width, float height) {
		super(width, height);
	}

	public void setItemTopMargin(float margin) {
		mItemTopMargin = margin;
	}

	public void setItemBottomMargin(float margin) {
		mItemBottomMargin = margin;
	}

	@Override
	protected void layoutViews() {
		float cellWidth = getWidth() / COLUMNS;
		float rowHeight = 0;
		for (TouchableNode view : mViews) {
			rowHeight = Math.max(rowHeight, view.getHeight() + mItemTopMargin + mItemBottomMargin);
		}
		for (int i = 0; i < mViews.size(); i++) {
			int row = i / COLUMNS;
			mViews.get(i).setPosition(cellWidth * (i % COLUMNS + 0.5f), getHeight() - rowHeight * (row + 0.5f));
		}
	}
}
