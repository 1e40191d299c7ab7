/*
 * Keeps actions until runAll, which drops each entry's pool reference and ordinary reference and
 * then clears the list; dispose releases only the ordinary references of entries still queued.
 */
package com.milarix.uiengine.utils;

import com.milarix.uiengine.base.RefCounted;
import com.milarix.uiengine.base.UIObject;

import java.util.ArrayList;

/**
 * 动作队列
 */
final class ActionQueue extends UIObject
{
	private final ArrayList<RefCounted> actions = new ArrayList<RefCounted>();

	public void runAll()
	{
		if(actions.size() > 0)
		{

			for(RefCounted action : actions)
			{
				action.releasePool();
				action.release();
			}

			actions.clear();
		}
	}

	public void addAction(RefCounted action)
	{
		actions.add(action);
		action.acquirePool();
	}

	public void removeAction(RefCounted action)
	{
		// One remove per pool reference, because each addAction appends another entry for the same
		// action.
		int count = action.getPoolRefCount();
		for(int i = 0; i < count; i++)
		{
			actions.remove(action);
		}
	}

	@Override
	public void dispose()
	{
		/// Parent dispose
		super.dispose();

		/// Release all actions
		for(RefCounted action : actions)
		{
			action.release();
		}

		actions.clear();
	}
}
