/*
 * Specializes the launcher folder for online folders, where OnlineFolderPlusInfo items act as
 * launch buttons rather than content. Such items are launched instead of added, are never put into
 * the cell layout, are accepted as drops anywhere, and are left out of the open and close
 * animations. When a drag ends, the folder's placement and intents are broadcast through
 * OnlineFolderUtils. When a drop ends, the hovered cell is removed or restored, and the folder may
 * be replaced by its last shortcut. Both animations clone the visible child nodes into a preview
 * node and tween them for 0.2 s, while a parallel 0.2 s Delay drives the icon callbacks and home
 * screen visibility.
 */
package com.milarix.launcherframework.views.folder.online;

import android.content.Intent;

import com.android.launcher.sdk10.ItemInfo;
import com.android.launcher.sdk10.LauncherModel;
import com.android.launcher.sdk10.LauncherSettings;
import com.android.launcher.sdk10.ShortcutInfo;
import com.android.launcher.sdk10.UserFolderInfo;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pools;
import com.milarix.launcherframework.nodes.IconNode;
import com.milarix.launcherframework.scene.LauncherScene;
import com.milarix.launcherframework.utils.LauncherUtils;
import com.milarix.launcherframework.views.DeleteDropTarget;
import com.milarix.launcherframework.views.folder.BaseFolder;
import com.milarix.launcherframework.views.folder.Folder;
import com.milarix.launcherframework.views.folder.FolderIcon;
import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.ease.EasePolyOut;
import com.milarix.uiengine.actions.interval.Delay;
import com.milarix.uiengine.actions.interval.MoveTo;
import com.milarix.uiengine.actions.interval.ScaleTo;
import com.milarix.uiengine.actions.interval.Spawn;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.TouchableNode;
import com.milarix.uiengine.widgets.celllayout.Cell;
import com.milarix.uiengine.widgets.celllayout.CellView;
import com.milarix.uiengine.widgets.draglayer.DragInfo;
import com.milarix.uiengine.widgets.draglayer.DropTarget;

public class OnlineFolderView extends Folder {
	public OnlineFolderView(LauncherScene context, FolderIcon icon) {
		super(context, icon);
	}

	@Override
	public void onDragEnd(DragInfo source) {
		super.onDragEnd(source);
		
		// report the folder's current placement and contents
		UserFolderInfo info = getFolderInfo();
		// The placement is built after the base handling returns, so it reads the folder's cell,
		// screen and id as they stand at that point.
		FolderPlacementInfo placementInfo = new FolderPlacementInfo();
		placementInfo.setCellX(info.cellX);
		placementInfo.setCellY(info.cellY);
		placementInfo.setScreen(info.screen);
		placementInfo.setFolderId(info.id);
		// The intents are collected from the folder info by OnlineFolderUtils.
		placementInfo.setIntents(OnlineFolderUtils.getFolderIntents(info));
		placementInfo.setType(3);
		OnlineFolderUtils.sendUpdateOnlineFolderBroadcast(null, placementInfo);
	}

	@Override
	protected void addItemToFolder(Intent intent, ItemInfo dragInfo) {
		// A plus item is launched with its own intent and never becomes folder content. Every
		// other item goes to the base method with the dragged item's intent.
		if (dragInfo instanceof OnlineFolderPlusInfo) {
			LauncherUtils.launchIntent(dragInfo.intent, dragInfo);
		} else {
			super.addItemToFolder(dragInfo.intent, dragInfo);
		}
	}

    @Override
    public void onDropCompleted(DropTarget target, DragInfo d, boolean isFling, boolean success) {
        // A drop counts as leaving only when it succeeded, and either its target is not the delete
        // target or the delete target reports a successful delete. For example, a drop on the
        // delete target with isDeleteSuccessful false yields false, and the dragged view is
        // restored below.
        boolean successfulDropOutsideTarget = success && ((!(target instanceof DeleteDropTarget))
                || (launcher.getHomeScreen().getDeleteDropTarget().isDeleteSuccessful()));
        boolean leftTheWorkSpace = successfulDropOutsideTarget;
        if (leftTheWorkSpace) {
            // Dropping back onto this folder, or a drop flagged by skipDrop, leaves the folder
            // contents untouched.
            if (target != this && !skipDrop) {
                if (hoverCell != null) {
                    dragHelper.removeView(hoverCell.view);
                    // The dragged item is taken out of the folder info here, so the content counts
                    // checked below already exclude it.
                    getFolderInfo().remove(getItemForCell((Node) hoverCell.view));
                }
                CellView reparentedNode = null;
                Cell cellInfo = null;
                UserFolderInfo folderInfo = getFolderInfo();
                // With exactly one item left, a shortcut node is built for it at the folder icon's
                // cell, span, screen and position, so it can take the folder's place.
                if (folderInfo.getContents().size() == 1 && isRemoveOnEmpty()) {
                    ShortcutInfo finalItem = folderInfo.getContents().get(0);
                    reparentedNode = createShortcutNode(finalItem);
                    cellInfo = new Cell();
                    cellInfo.x = folderInfo.cellX;
                    cellInfo.y = folderInfo.cellY;
                    cellInfo.width = folderInfo.spanX;
                    cellInfo.height = folderInfo.spanY;
                    reparentedNode.setPosition(getFolderIconNode().getPosition());
                }
                // The <= 1 test covers both the case with one item left and the empty case, so in
                // both the folder record is deleted and the folder removed.
                if (folderInfo.getContents().size() <= 1 && isRemoveOnEmpty()) {
                    LauncherModel.deleteItemFromDatabase(launcher.getContext(), folderInfo);
                    launcher.removeFolder(folderInfo);
                }
                // reparentedNode is set only in the one-item branch, which also builds cellInfo,
                // so cellInfo is non-null here.
                if (reparentedNode != null) {
                    // Only desktop and hotseat containers get the replacement node. For any other
                    // container the node is built but not placed.
                    if (folderInfo.container == LauncherSettings.Favorites.CONTAINER_DESKTOP) {
                        launcher.getHomeScreen().getWorkspaceView()
                                .addInScreen(reparentedNode, folderInfo.screen, cellInfo.x, cellInfo.y,
                                        cellInfo.width, cellInfo.height);
                    } else if (folderInfo.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
                        launcher.getHomeScreen().getHotseat()
                                .addInScreen(reparentedNode, folderInfo.screen, cellInfo.x, cellInfo.y,
                                        cellInfo.width, cellInfo.height);
                    }
                }
            }
        } else {
            if (hoverCell != null) {
                dragHelper.removeView((Node) hoverCell.view);
            }
        }
        // The hidden source view is shown again when the drop stayed inside, was cancelled or was
        // skipped.
        if ((!leftTheWorkSpace || d.cancelled || skipDrop) && hoverCell != null && hoverCell.view != null) {
            hoverCell.view.setVisible(true);
        }
        // These resets run on every path, so the next drag starts with no skip flag, no preview
        // and no hover cell.
        skipDrop = false;

        if (dropPreview != null) {
            dropPreview.dispose();
            dropPreview = null;
        }
        hoverCell = null;
    }
    
	@Override
	public void onDragOver(DragInfo d) {
		dragPosition = toLocalPosition(d.dragView, dragPosition);
		// The position is copied into a fresh array before conversion to node space, so
		// dragPosition itself keeps local coordinates for the layout calls below.
		float[] touchingLocation
                = new float[] { dragPosition[0], dragPosition[1] };
		convertToNodeSpace(touchingLocation);
		// For an invalid point, the delete target is shown, the drag-over target is cleared, and
		// the method returns before any cell lookup.
		if (!isDropValid(touchingLocation, (ShortcutInfo) d.dragData)) {
			launcher.getHomeScreen().getDeleteDropTarget().setVisible(true);

			setDragOverTarget((Object) null);
			return;
		}
		ShortcutInfo item = (ShortcutInfo) d.dragData;
		int spanX = item.spanX;
		int spanY = item.spanY;
		// Negative spans throw here rather than reaching findNearestArea.
		if (spanX < 0 || spanY < 0) {
			throw new RuntimeException("Improper spans found");
		}
		dragPosition = toLocalPosition(d.dragView, dragPosition);
		CellView child = (hoverCell == null) ? null : hoverCell.view;
		// If the drag was tracked by another layout, that layout is exited before this folder's
		// cell layout is entered.
		if (dragHelper != cellLayout) {
			exitDragLayout(dragHelper);
		}
		enterDragLayout(cellLayout, dragPosition);
		// findNearestArea receives targetCell to fill, and the result is stored back into the
		// field.
		targetCell = findNearestArea((int) dragPosition[0], (int) dragPosition[1], spanX,
                spanY, cellLayout, targetCell);
		setTargetCell(targetCell[0], targetCell[1]);
		final int oldX = spanX;
		final int oldY = spanY;
		boolean nearestDropOccupied = cellLayout.isNearestDropLocationOccupied((int) dragPosition[0],
                (int) dragPosition[1], item.spanX, item.spanY, (Node) child,
                targetCell);
		// A free nearest cell only moves the drop preview. An occupied one can trigger a reorder.
		if (!nearestDropOccupied) {
			cellLayout.visualizeDropLocation(child, dropPreview, targetCell[0], targetCell[1],
                    item.spanX, item.spanY);
		} else if ((dropMode == 0 || dropMode == 3)
				&& !pendingAnimation.isActive() && (lastDropX != targetCell[0] || lastDropY != targetCell[1])) {
			BaseFolder.ReorderListener listener = new BaseFolder.ReorderListener(
                    dragPosition, oldX, oldY, item.spanX, item.spanY,
                    d.dragView, child);
			pendingAnimation.setListener(listener);
			pendingAnimation.schedule(250L);
		}
	}

	/**
	 * Plus items pass at any point. Other items must pass the base class point check.
	 */
	private boolean isDropValid(final float[] touchingLocation,
			ShortcutInfo mDragInfo) {
		// plus items are accepted at any point
		return mDragInfo instanceof OnlineFolderPlusInfo ? true
				: super.isPointValid(touchingLocation);
	}

	@Override
	protected void playOpenAnimation() {
		animator.beginOpen();

		// The preview node receives the clones being animated, so the real child nodes stay in
		// place during the animation.
		previewNode = obtainPreviewNode(previewNode);
		contentNode.addChild(previewNode);

		final int count = childNodes.size();
		for (int i = 0; i < count; i++) {
			TouchableNode child = childNodes.get(i);
			if (isNodeVisible((Node) child) && !isOnlineShortcutNode(child)) {
				Node copy = child.clone();
				copy.ignoreAnchorPointForPosition(true);

				previewNode.addChild(copy);
				animator.addAnimatedNode(copy, getItemForCell((Node) child), i);
				// The Vector2 is pooled, so it is freed at the end of each iteration and not kept
				// past it.
				Vector2 worldPos = Pools.obtain(Vector2.class).set(
                        copy.getX(), copy.getY());
				previewNode.convertToNodeSpace(worldPos);
				// The clone is moved by half its width and height, from a centered position to its
				// lower-left corner in preview space. From there it moves to the real child's
				// converted corner and scales to 1 over 0.2 s, eased by EasePolyOut with 0.5.
				copy.setPosition(worldPos.x - copy.getWidth() / 2,
						worldPos.y - copy.getHeight() / 2);

				worldPos.set(child.getX() - child.getWidth() / 2, child.getY()
						- child.getHeight() / 2);
				child.getParentNode().convertToWorldSpace(worldPos);
				previewNode.convertToNodeSpace(worldPos);

				final MoveTo move = MoveTo.moveTo(0.2F, worldPos.x,
						worldPos.y);
				final ScaleTo scale = ScaleTo.scaleTo(0.2F,
						1.0F);
				final EasePolyOut action = EasePolyOut.create(
						Spawn.spawn(move, scale), 0.5F);

				Pools.free(worldPos);
				copy.runAction(action);
			}
		}

		// The Delay matches the 0.2 s item tween, so its listener brackets the whole open
		// animation.
		final Delay delay = Delay.create(0.2F);
		delay.addListener(new Action.ActionListenerAdapter() {
			@Override
			public void onActionStop(Action action) {
				// isDone separates a finished delay from an interrupted one. On interruption the
				// folder is marked closed, the home screen is shown again, and the icon is told
				// the open failed.
				if (action.isDone()) {
					// showFolder runs only if the folder is not already visible.
					if (!isVisible()) {
						showFolder();
					}
					if (icon != null) {
						icon.onOpenAnimationEnd(true);
					}
				} else {
					setOpen(false);
					launcher.getHomeScreen().setVisible(true);
					if (icon != null) {
						icon.onOpenAnimationEnd(false);
					}
				}
			}

			@Override
			public void onActionStart(Action action) {
				// The home screen is hidden for the whole time the folder is opening.
				launcher.getHomeScreen().setVisible(false);
				if (icon != null) {
					icon.onOpenAnimationStart();
				}

				super.onActionStart(action);
			}

			@Override
			public void onActionUpdate(Action action, float percent) {
				if (icon != null) {
					icon.onOpenAnimationUpdate(percent);
				}

				super.onActionUpdate(action, percent);
			}
		});
		runAction(delay);
	}

	@Override
	protected void playCloseAnimation() {
		// fetch a preview node
		previewNode = obtainPreviewNode(previewNode);
		contentNode.addChild(previewNode);

		// process display items
		float[] position = new float[2];
		final int count = childNodes.size();
		for (int i = 0; i < count; i++) {
			TouchableNode child = childNodes.get(i);
			if (isNodeVisible((Node) child) && !isOnlineShortcutNode(child)) {
				Node copy = child.clone();
				copy.ignoreAnchorPointForPosition(true);

				previewNode.addChild(copy);
				animator.addAnimatedNode(copy, getItemForCell((Node) child), i);
				Vector2 worldPos = Pools.obtain(Vector2.class).set(
                        copy.getX(), copy.getY());
				previewNode.convertToNodeSpace(worldPos);
				copy.setPosition(worldPos.x - copy.getWidth() / 2,
						worldPos.y - copy.getHeight() / 2);

				// backup info
				position[0] = copy.getX();
				position[1] = copy.getY();
				float scaleX = copy.getScaleX();
				float scaleY = copy.getScaleY();

				// adjust to child position
				worldPos.set(child.getX() - child.getWidth() / 2, child.getY()
						- child.getHeight() / 2);
				child.getParentNode().convertToWorldSpace(worldPos);
				previewNode.convertToNodeSpace(worldPos);
				copy.setPosition(worldPos.x, worldPos.y);
				copy.setScale(1.0F);

				// begin animation
				final MoveTo move = MoveTo.moveTo(0.2F,
						position[0], position[1]);
				final ScaleTo scale = ScaleTo.scaleTo(0.2F, scaleX,
						scaleY);
				final Spawn action = Spawn.spawn(move, scale);
				// The spawn is named "closeAnimation", so it can be found by that name.
				action.setName("closeAnimation");

				copy.runAction(action);
			}
		}

		final Delay delay = Delay.create(0.2F);
		delay.addListener(new Action.ActionListenerAdapter() {
			@Override
			public void onActionStop(Action action) {
				// The stop handler does not check isDone, so an interrupted close still hides the
				// preview, shows the home screen and finishes the close.
				previewNode.setVisible(false);

				// show desktop
				launcher.getHomeScreen().setVisible(true);

				onClosed();
				animator.finishClose();
				icon.onCloseAnimationEnd();
			}

			@Override
			public void onActionStart(Action action) {
				// The folder itself is hidden as the close starts, so only the animated clones
				// remain visible.
				setVisible(false);
				icon.onCloseAnimationStart();

				super.onActionStart(action);
			}

			@Override
			public void onActionUpdate(Action action, float percent) {
				icon.onCloseAnimationUpdate(percent);

				super.onActionUpdate(action, percent);
			};
		});
		runAction(delay);
	}

	@Override
	public boolean isPointInside(float x, float y) {
		// Hits register only when a hit area exists and the folder info is ready. An online folder
		// that is not enabled ignores every touch.
		return hitArea != null && isOnlineInfoReady()
				&& hitArea.isPointInside(x, y);
	}

	private boolean isOnlineShortcutNode(TouchableNode node) {
		if (node instanceof IconNode) {
			return ((IconNode) node).getInfo() instanceof OnlineFolderPlusInfo;
		}
		return false;
	}

	/**
	 * A folder info that is not an OnlineFolderInfo always counts as ready. Otherwise its enabled
	 * flag decides.
	 */
	private boolean isOnlineInfoReady() {
		if (this.getFolderInfo() instanceof OnlineFolderInfo) {
			return ((OnlineFolderInfo) this.getFolderInfo()).isEnabled();
		} else {
			return true;
		}
	}

	private boolean isRemoveOnEmpty() {
		return false;
	}

	@Override
	public void addCellToLayout(Cell cellInfo) {
		// Do not add OnlineFolderPlusInfo, or invisible item into an online folder
		CellView child = cellInfo.view;
		// Null or invisible views are skipped, and so are icon nodes that wrap plus items. Every
		// other cell goes to the base layout.
		if (child != null
				&& child.isVisible()
				&& (!(child instanceof IconNode) || !(((IconNode) child)
                        .getInfo() instanceof OnlineFolderPlusInfo))) {
			super.addCellToLayout(cellInfo);
		}
	}
}
