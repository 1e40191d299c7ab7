package com.milarix.launcherframework.views;

import com.milarix.uiengine.events.ClickListener;
import com.milarix.uiengine.events.TouchEvent;
import com.milarix.uiengine.nodes.TouchableNode;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items, each shown by the view that getView makes for it; a click on a view gives its
 * item to the listener. Subclasses lay the views out.
 */
public abstract class ClickableList<T> extends TouchableNode {

	public interface OnItemClickListener {
		public void onItemClick(Object value);
	}

	private OnItemClickListener mListener;
	protected final List<TouchableNode> mViews = new ArrayList<TouchableNode>();

	public ClickableList(float width, float height) {
		setSize(width, height);
		enableTouch();
	}

	protected abstract TouchableNode getView(T item, int index);

	/**
	 * Places the views of the items, in their order.
	 */
	protected abstract void layoutViews();

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	public void setList(List<T> list) {
		for (TouchableNode view : mViews) {
			view.removeFromParent();
		}
		mViews.clear();
		for (int i = 0; i < list.size(); i++) {
			final T item = list.get(i);
			TouchableNode view = getView(item, i);
			view.setOnClickListener(new ClickListener() {
				@Override
				public void onClick(TouchableNode source, TouchEvent event) {
					if (mListener != null) {
						mListener.onItemClick(item);
					}
				}
			});
			mViews.add(view);
			addChild(view);
		}
		layoutViews();
	}
}
