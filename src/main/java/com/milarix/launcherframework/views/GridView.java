package com.milarix.launcherframework.views;

import com.milarix.uiengine.events.ClickListener2;
import com.milarix.uiengine.events.TouchEvent;
import com.milarix.uiengine.nodes.TouchableNode;

import java.util.List;

/**
 * Shows a list as a grid: a view for each value, laid out left to right in rows from the top, a row
 * ending where the next view would pass the right edge. A tap on a view hands its value to the
 * listener.
 */
public abstract class GridView<T> extends TouchableNode {

	public interface OnItemClickListener {
		void onItemClick(Object value);
	}

	private float itemTopMargin;
	private float itemBottomMargin;
	private OnItemClickListener listener;

	public GridView(float width, float height) {
		setSize(width, height);
		enableTouch();
	}

	protected abstract TouchableNode getView(T value, int index);

	public void setItemTopMargin(float margin) {
		itemTopMargin = margin;
	}

	public void setItemBottomMargin(float margin) {
		itemBottomMargin = margin;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public void setList(List<T> values) {
		removeAllChildren();
		float x = 0;
		float top = getHeight();
		float rowHeight = 0;
		for (int i = 0; i < values.size(); i++) {
			final T value = values.get(i);
			TouchableNode view = getView(value, i);
			if (x > 0 && x + view.getWidth() > getWidth()) {
				x = 0;
				top -= itemTopMargin + rowHeight + itemBottomMargin;
				rowHeight = 0;
			}
			// The view's box, whatever its anchor, starts at x and hangs from the row's top.
			float anchored = view.isIgnoreAnchorPointForPosition() ? 0 : 1;
			view.setPosition(x + anchored * view.getAnchorPointX() * view.getWidth(),
					top - itemTopMargin - view.getHeight() + anchored * view.getAnchorPointY() * view.getHeight());
			view.setOnClickListener(new ClickListener2() {
				@Override
				public void onClick(TouchableNode source, TouchEvent event) {
					if (listener != null) {
						listener.onItemClick(value);
					}
				}
			});
			addChild(view);
			x += view.getWidth();
			rowHeight = Math.max(rowHeight, view.getHeight());
		}
	}
}
