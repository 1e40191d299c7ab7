/*
 * Plays one of three entry animations on a page's cells, its page control and its hotseat: type 1
 * divide, 2 cave-in, 3 ripple; other types do nothing. Each animator records a node's current
 * position under "DestPosition", then displaces or shrinks the node. It then runs a delayed action
 * carrying one shared tag, whose stop listener puts the node back at the recorded position. Nodes
 * already running an action with that tag are skipped, so a repeated call does not add a second
 * offset on top of the first.
 */
package com.milarix.launcher.unlockaction;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;
import com.milarix.launcherframework.views.hotseat.Hotseat;
import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.base.TweenAction;
import com.milarix.uiengine.actions.base.TweenListener;
import com.milarix.uiengine.actions.interval.Delay;
import com.milarix.uiengine.actions.interval.FadeIn;
import com.milarix.uiengine.actions.interval.MoveTo;
import com.milarix.uiengine.actions.interval.ScaleTo;
import com.milarix.uiengine.actions.interval.Sequence2;
import com.milarix.uiengine.actions.interval.Spawn;
import com.milarix.uiengine.actions.ease.EaseInterpolator;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.interpolator.SineInInterpolator;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.widgets.celllayout.CellLayout;
import com.milarix.uiengine.widgets.celllayout.CellView;
import com.milarix.uiengine.widgets.pagectrol.PageControlBase;

public class UnlockAnimator {
	/**
	 * Created on first use by any animator and reused afterwards; only the two move helpers ease
	 * with it.
	 */
	private static SineInInterpolator interpolator;

	/**
	 * Returns at once if any of the three views is null; the type switch runs later, on the GDX UI
	 * thread, not during this call.
	 */
	public static void playUnlockAnimation(float duration, final int type,
			final CellLayout pageView,
			final PageControlBase pageControlBase,
			final Hotseat hotSeat) {

		if (pageView == null || pageControlBase == null || hotSeat == null)
			return;
		UIAndroidHelper.runOnGdxUiThread(new Runnable() {

			@Override
			public void run() {
				switch (type) {
				case 1:
					animateDivide(duration, pageView, pageControlBase, hotSeat);
					break;
				case 2:
					animateCaveIn(duration, pageView, pageControlBase, hotSeat);
					break;
				case 3:
					animateRipple(duration, pageView, pageControlBase, hotSeat);
					break;
				}
			}
		});
	}

	private static void animateDivide(float duration, CellLayout pageView,
			PageControlBase pageControlBase,
			Hotseat hotSeat) {
		int rowNum = pageView.getRowCount();
		int colNum = pageView.getColumnCount();

		// Rows from divideRow to the last are pushed up and earlier rows down, then all slide
		// back; for 5 rows, divideRow is 2.
		int divideRow = rowNum / 2;
		
		// Delay grows by 0.1 per row away from the divide: with 5 rows, row 4 waits 0.2, row 2
		// waits 0, row 0 waits 0.2 and row 1 waits 0.1.
		float rowDelay = 0.1f;

		int[] divide = new int[2];
		pageView.cellToPoint(0, divideRow, divide);
		// Window-space Y of the first cell in divideRow; the upper rows are offset by the gap from
		// here to the screen height.
		final float divideLineY = pageView.convertToWindowSpace(divide[0],
				divide[1])[1];

		if (interpolator == null)
			interpolator = new SineInInterpolator();

		float distance;
		
		distance = Gdx.graphics.getHeight() - divideLineY;
		for (int i = (rowNum - 1); i >= divideRow; i--) {
			for (int j = 0; j < colNum; j++) {
				CellView cell = pageView.getCellAt(j, i);
				if (cell != null && cell.getActionByTag(396959872) == null) {
					cell.addUserExtraData("DestPosition", cell.getPosition());
					cell.setY(cell.getY() + distance);

					moveToDestination(cell, duration, (i - divideRow) * rowDelay);

				}
			}
		}

		// The lower rows, page control and hotseat all drop by the divide line's Y. The page
		// control waits as long as row 0, and the hotseat waits one row longer.
		distance = divideLineY;
		for (int i = 0; i < divideRow; ++i) {
			for (int j = 0; j < colNum; ++j) {
				CellView cell = pageView.getCellAt(j, i);
				if (cell != null && cell.getActionByTag(396959872) == null) {
					cell.addUserExtraData("DestPosition", cell.getPosition());
					cell.setY(cell.getY() - distance);

					moveToDestination(cell, duration, (divideRow - i) * rowDelay);
				}
			}
		}

		if (pageControlBase != null && pageControlBase.getActionByTag(396959872) == null) {
			pageControlBase.addUserExtraData("DestPosition",
					pageControlBase.getPosition());

			pageControlBase.setY(pageControlBase.getY() - distance);

			moveToDestination(pageControlBase, duration, divideRow * rowDelay);
		}

		if (hotSeat != null && hotSeat.getActionByTag(396959872) == null) {
			hotSeat.addUserExtraData("DestPosition", hotSeat.getPosition());
			hotSeat.setY(hotSeat.getY() - distance);

			moveToDestination(hotSeat, duration, (divideRow + 1) * rowDelay);
		}
	}

	/**
	 * Needs "DestPosition" recorded on the node beforehand. It waits for the delay, then runs a
	 * MoveTo eased with the shared interpolator.
	 */
	private static void moveToDestination(final Node node, float duration,
			float delay) {
		final Vector3 pos = (Vector3) node.getUserExtraData("DestPosition");

		MoveTo moveToAction = MoveTo.moveTo(duration, pos.x, pos.y);

		EaseInterpolator shrinkAction = EaseInterpolator.create(moveToAction,
				interpolator);

		Delay delayAction = Delay.create(delay);

		final Sequence2 seqAction = Sequence2.ofPair(delayAction, shrinkAction);
		// The animators look up this tag with getActionByTag to skip nodes that are still
		// animating.
		seqAction.setTag(396959872);
		seqAction.addListener(new Action.ActionListener() {
			
			@Override
			public void onActionUpdate(Action action, float delta) {
			}
			
			@Override
			public void onActionStop(Action action) {
				// Sets the recorded position exactly when the sequence stops.
				node.setPosition(pos);
			}
			
			@Override
			public void onActionStart(Action action) {
			}
		});
		node.runAction(seqAction);
	}

	private static void animateCaveIn(float duration, CellLayout pageView,
			PageControlBase pageControlBase,
			Hotseat hotSeat) {

		int rowNum = pageView.getRowCount();
		int colNum = pageView.getColumnCount();

		// For 4 columns, colLeft is 1 and colRight is 2. For 5 columns, colLeft is 1 and colRight
		// is 3, so column 2 takes neither branch below and gets no X shift; rows split the same
		// way.
		int colLeft = colNum / 2 - 1;
		int colRight = (colNum + 1) / 2;
		int rowBottom = rowNum / 2 - 1;
		int rowTop = rowNum / 2;

		float rowDelay = 0.1f;
		float colDelay = 0.05f;

		if (interpolator == null)
			interpolator = new SineInInterpolator();

		float distanceX, distanceY, distanceZ;
		float delayRowNum, delayColNum;

		// Cells start one cell height off vertically, half a cell width off horizontally and 100
		// up in Z, then return to their recorded position with Z going back to 0.
		distanceY = pageView.getCellHeight();
		distanceX = pageView.getCellWidth() / 2;
		distanceZ = 100f;

		delayRowNum = 0;
		delayColNum = 0;
		for (int i = 0; i < rowNum; ++i) {
			for (int j = 0; j < colNum; ++j) {
				CellView cell = pageView.getCellAt(j, i);
				if (cell != null && cell.getActionByTag(396959872) == null) {
					cell.addUserExtraData("DestPosition", cell.getPosition());

					if (j <= colLeft) {
						cell.setX(cell.getX() - distanceX);
						delayColNum = colLeft - j;
					} else if (j >= colRight) {
						cell.setX(cell.getX() + distanceX);
						delayColNum = j - colRight;
					}

					if (i <= rowBottom) {
						cell.setY(cell.getY() - distanceY);
						delayRowNum = rowBottom - i;
					} else if (i >= rowTop) {
						cell.setY(cell.getY() + distanceY);
						delayRowNum = i - rowTop;
					}

					// Cells spanning the centre line are pulled back to the middle
					if (cell.getColumnSpan() != 1 || cell.getRowSpan() != 1) {
						// A multi-span cell that starts at or left of colLeft and reaches colRight
						// has its X shift undone and its column delay zeroed; with 4 columns, a
						// cell at column 1 spanning 2 qualifies.
						if (j <= colLeft
								&& (j + cell.getColumnSpan()) >= colRight) {
							cell.setX(cell.getX() + distanceX);
							delayColNum = 0.0f;
						}

						// A cell starting at or below rowBottom and reaching rowTop loses its Y
						// offset and row delay.
						if (i <= rowBottom
								&& (i + cell.getRowSpan()) > rowTop) {
							cell.setY(cell.getY() + distanceY);
							delayRowNum = 0.0f;
						}
					}

					cell.setZ(distanceZ);

					// Cells nearest the centre start first: in a 4x4 grid the cell at column 0,
					// row 0 waits 1*0.05 + 1*0.1 = 0.15.
					moveInZToDestination(cell, duration,
							delayColNum * colDelay + delayRowNum * rowDelay);

				}
			}
		}

		// The page control drops one cell height, rises in Z and waits half the row count times
		// the row delay.
		if (pageControlBase != null && pageControlBase.getActionByTag(396959872) == null) {
			pageControlBase.addUserExtraData("DestPosition",
					pageControlBase.getPosition());

			pageControlBase.setY(pageControlBase.getY() - distanceY);
			pageControlBase.setZ(distanceZ);

			moveInZToDestination(pageControlBase, duration,
					(rowNum / 2) * rowDelay);
		}

		if (hotSeat != null && hotSeat.getActionByTag(396959872) == null) {
			// Hotseat items animate one by one. All of them drop, the first half shift left and
			// the last half shift right; with 5 items, items 0 and 1 go left, 3 and 4 go right,
			// and item 2 keeps its X.
			final int colHotSeatNum = hotSeat.getChildrenCount();
			final int colHotSeatLeft = colHotSeatNum / 2;

			for (int j = 0; j < colHotSeatNum; ++j) {
				Node item = hotSeat.getChildAt(j);
				if (item != null && item.getActionByTag(396959872) == null) {
					item.addUserExtraData("DestPosition", item.getPosition());

					item.setY(item.getY() - distanceY);

					if (j < colHotSeatLeft) {
						item.setX(item.getX() - distanceX);
					} else if (j >= (colHotSeatNum - colHotSeatLeft)) {
						item.setX(item.getX() + distanceX);
					}

					item.setZ(distanceZ);

					// The column term uses the grid's colNum. With 4 grid rows and columns and 4
					// hotseat items, item 0 waits 0.2 + |0-4+2|*0.05 = 0.3, item 2 waits 0.2 and
					// item 3 waits 0.25.
					moveInZToDestination(item, duration, (rowNum / 2)
							* rowDelay + Math.abs(j - colNum + colHotSeatLeft)
							* colDelay);
				}
			}
		}
	}

	/**
	 * After the delay, tweens Z from its current value to 0 alongside a MoveTo to the recorded
	 * position, both under the shared ease. Z is read when the action is built, so callers set it
	 * before calling.
	 */
	private static void moveInZToDestination(final Node node, float duration,
			float delay) {
		final Vector3 pos = (Vector3) node.getUserExtraData("DestPosition");

		// The key is empty and the user data is null; the listener only copies each tweened value
		// into the node's Z.
		TweenAction moveZAction = TweenAction.create(duration, "", null,
				node.getZ(), 0.0f, new TweenListener() {

					@Override
					public void updateTweenAction(float value, String key,
							Object userData) {
						node.setZ(value);
					}
				});

		MoveTo moveAction = MoveTo.moveTo(duration, pos.x, pos.y);

		Spawn moveToAction = Spawn.spawn(moveZAction, moveAction);

		EaseInterpolator caveInAction = EaseInterpolator.create(moveToAction,
				interpolator);

		Delay delayAction = Delay.create(delay);

		final Sequence2 seqAction = Sequence2
				.ofPair(delayAction, caveInAction);
		seqAction.setTag(396959872);
		seqAction.addListener(new Action.ActionListener() {
			
			@Override
			public void onActionUpdate(Action action, float delta) {
			}
			
			@Override
			public void onActionStop(Action action) {
				node.setPosition(pos);
			}
			
			@Override
			public void onActionStart(Action action) {
			}
		});
		
		node.runAction(seqAction);
	}

	/**
	 * Moves nothing. The cells, page control and hotseat items fade and scale in, with the same
	 * centre-out delays as the cave-in. DestPosition is still recorded because fadeScaleIn's stop
	 * listener restores it.
	 */
	private static void animateRipple(float duration, CellLayout pageView,
			PageControlBase pageControlBase,
			Hotseat hotSeat) {
		int rowNum = pageView.getRowCount();
		int colNum = pageView.getColumnCount();

		int colLeft = colNum / 2 - 1;
		int colRight = (colNum + 1) / 2;
		int rowBottom = rowNum / 2 - 1;
		int rowTop = rowNum / 2;

		float rowDelay = 0.1f;
		float colDelay = 0.05f;

		if (interpolator == null)
			interpolator = new SineInInterpolator();

		float delayRowNum, delayColNum;

		delayRowNum = 0;
		delayColNum = 0;
		for (int i = 0; i < rowNum; ++i) {
			for (int j = 0; j < colNum; ++j) {
				CellView cell = pageView.getCellAt(j, i);
				if (cell != null && cell.getActionByTag(396959872) == null) {
					cell.addUserExtraData("DestPosition", cell.getPosition());

					if (j <= colLeft) {
						delayColNum = colLeft - j;
					} else if (j >= colRight) {
						delayColNum = j - colRight;
					}

					if (i <= rowBottom) {
						delayRowNum = rowBottom - i;
					} else if (i >= rowTop) {
						delayRowNum = i - rowTop;
					}

					fadeScaleIn(cell, duration, delayColNum * colDelay
							+ delayRowNum * rowDelay);
				}
			}
		}

		if (pageControlBase != null && pageControlBase.getActionByTag(396959872) == null) {
			pageControlBase.addUserExtraData("DestPosition",
					pageControlBase.getPosition());

			fadeScaleIn(pageControlBase, duration, (rowNum / 2) * rowDelay);
		}

		if (hotSeat != null && hotSeat.getActionByTag(396959872) == null) {
			final int colHotSeatNum = hotSeat.getChildrenCount();
			final int colHotSeatLeft = colHotSeatNum / 2;

			for (int j = 0; j < colHotSeatNum; ++j) {
				final Node item = hotSeat.getChildAt(j);
				if (item != null && item.getActionByTag(396959872) == null) {
					item.addUserExtraData("DestPosition", item.getPosition());

					fadeScaleIn(item, duration,
							(rowNum / 2) * rowDelay
									+ Math.abs(j - colNum + colHotSeatLeft)
									* colDelay);
				}
			}
		}
	}

	/**
	 * Starts the node at half scale and fully transparent. After the delay it fades in over half
	 * the duration while scaling to 1 over the full duration, with no easing.
	 */
	private static void fadeScaleIn(final Node node, float duration, float delay) {
		node.setScale(0.5f);
		node.setOpacity(0.0f);

		final Vector3 pos = (Vector3) node.getUserExtraData("DestPosition");

		FadeIn fadeInAction = FadeIn.fadeIn(duration / 2.0f);

		ScaleTo scaleToAction = ScaleTo.scaleTo(duration, 1.0f);

		Spawn parallelAction = Spawn.spawn(fadeInAction, scaleToAction);

		Delay delayAction = Delay.create(delay);

		final Sequence2 seqAction = Sequence2.ofPair(delayAction,
				parallelAction);
		seqAction.setTag(396959872);
		seqAction.addListener(new Action.ActionListener() {
			
			@Override
			public void onActionUpdate(Action action, float delta) {
			}
			
			@Override
			public void onActionStop(Action action) {
				node.setPosition(pos);
			}
			
			@Override
			public void onActionStart(Action action) {
			}
		});
		
		node.runAction(seqAction);
	}
}
