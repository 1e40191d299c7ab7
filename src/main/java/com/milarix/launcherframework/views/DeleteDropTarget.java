package com.milarix.launcherframework.views;

import com.android.launcher.sdk10.LauncherModel;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.milarix.launcherframework.nodes.ItemNode;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.nodes.ColorQuad;
import com.milarix.uiengine.widgets.draglayer.DragInfo;
import com.milarix.uiengine.widgets.draglayer.DropTarget;

/**
 * The band at the top of the home screen, shown while an item is dragged where it can't go: an item
 * dropped on it is deleted from the home screen and the database.
 */
public class DeleteDropTarget extends ColorQuad implements DropTarget {

	private boolean deleteSuccessful;

	public DeleteDropTarget(float width, float height) {
		super(new Color(0.8f, 0.1f, 0.1f, 0.6f), width, height);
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
		deleteSuccessful = false;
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
		setVisible(false);
	}

	@Override
	public DropTarget redirectTarget(DragInfo dragInfo) {
		return null;
	}
}
