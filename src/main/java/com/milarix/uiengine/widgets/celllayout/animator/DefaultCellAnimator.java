/*
 * Supplies the default cell actions: fades for adding and removing, a short move to the end point,
 * and a repeating shrink-and-restore pulse for layout changes.
 */
package com.milarix.uiengine.widgets.celllayout.animator;

import com.milarix.uiengine.actions.base.Action;
import com.milarix.uiengine.actions.interval.FadeIn;
import com.milarix.uiengine.actions.interval.FadeOut;
import com.milarix.uiengine.actions.interval.MoveTo;
import com.milarix.uiengine.actions.interval.RepeatForever;
import com.milarix.uiengine.actions.interval.ScaleBy;
import com.milarix.uiengine.actions.interval.Sequence2;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.widgets.celllayout.CellView;

/**
 * 默认的单元格动画构造器
 */
public class DefaultCellAnimator implements CellAnimator
{

	@Override
	public Action createAddAction(Node node)
	{
		return FadeIn.fadeIn(0.3f);
	}

	@Override
	public Action createMoveAction(CellView view, float startX, float startY, float endX, float endY)
	{
		// Only the end point is used; the move starts wherever the view stands.
		return MoveTo.moveTo(0.15f, endX, endY);
	}

	@Override
	public Action createLayoutAction(final CellView view, int oldX, int oldY, int oldWidth, int oldWeight, int newColumn,
		int newRow)
	{
		// For a view 200 wide the factor is 1 - 4/200 = 0.98, leaving it 4 units narrower.
		ScaleBy scaleBy = ScaleBy.scaleBy(0.3f, 1f - 4.0f / view.getWidth());
		RepeatForever action = RepeatForever.repeat(Sequence2.ofPair(scaleBy, scaleBy.reverse()));
		action.addListener(new Action.ActionListenerAdapter()
		{
			@Override
			public void onActionStop(Action action)
			{
				// The pulse never ends on its own, so stopping it restores full scale even
				// mid-pulse.
				view.setScale(1.0f);
			}
		});
		return action;
	}

	@Override
	public Action createRemoveAction(Node node)
	{
		return FadeOut.fadeOut(0.3f);
	}
}
