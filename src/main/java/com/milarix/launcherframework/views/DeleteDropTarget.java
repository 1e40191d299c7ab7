package com.milarix.launcherframework.views;

import com.android.launcher.sdk10.LauncherModel;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.milarix.launcherframework.nodes.ItemNode;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.nodes.ColorQuad;
import com.milarix.uiengine.widgets.draglayer.DragInfo;
import com.milarix.uiengine.widgets.draglayer.DropTarget;
import com.milarix.uiengine.widgets.textlabels.TextLabel;

/**
 * The band across the top of the home screen, shown while an item is dragged: an item dropped on it
 * leaves the screen and the database. Red, deeper while an item hovers over it.
 */
public class DeleteDropTarget extends ColorQuad implements DropTarget {

	private static final Color IDLE = new Color(0.6f, 0.1f, 0.1f, 0.6f);
	private static final Color HOVER = new Color(0.9f, 0.1f, 0.1f, 0.9f);

	private boolean deleteSuccessful;

	public DeleteDropTarget(float width, float height) {
		super(IDLE, width, height);
		TextLabel label = new TextLabel("Delete", height / 2);
		label.setPosition(width / 2, height / 2);
		addChild(label);
		setVisible(false);
	}

	/**
	 * Whether the last item dropped here was deleted.
	 */
	public boolean isDeleteSuccessful() {
		return deleteSuccessful;
	}

	@Override
	public void onDragEnter(DragInfo dragInfo) {
		deleteSuccessful = false;
		setColor(HOVER);
	}

	@Override
	public void onDragHover(DragInfo dragInfo) {
	}

	@Override
	public void onDragExit(DragInfo dragInfo) {
		setColor(IDLE);
	}

	@Override
	public void onDragMove(DragInfo dragInfo, Vector2 fling) {
	}

	@Override
	public boolean acceptDrop(DragInfo dragInfo) {
		return dragInfo.dragNode instanceof ItemNode;
	}

	@Override
	public boolean isDropEnabled() {
		return isVisible();
	}

	@Override
	public void onDropped(DragInfo dragInfo) {
		ItemNode item = (ItemNode) dragInfo.dragNode;
		LauncherModel.deleteItemFromDatabase(UIAndroidHelper.getContext(), item.getInfo());
		item.removeFromParent();
		deleteSuccessful = true;
	}

	@Override
	public DropTarget redirectTarget(DragInfo dragInfo) {
		return null;
	}
}
