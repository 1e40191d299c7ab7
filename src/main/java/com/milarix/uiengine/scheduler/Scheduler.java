/*
 * Runs per-target timers each frame. Each target maps to a TargetEntry with a paused flag and a
 * list of Timers. update ticks them with the scaled delta and asks the stage to render when a
 * visible node had timers. A timer may unschedule itself mid-tick, so update keeps the running
 * entry in currentEntry and its position in the entry's index. This lets unschedule shift the loop
 * and defer dropping the entry.
 */
package com.milarix.uiengine.scheduler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Disposable;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.UIStage;
import com.milarix.uiengine.utils.EngineException;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Scheduler implements Disposable
{
	private static final String TAG = Scheduler.class.getSimpleName();

	/** Float 类型的值，update 方法中使用，用于确定时间偏移量 */
	private float timeScale = 1.0f;

	/**
	 * A concurrent map lets entries be removed while update or removeAll iterates over it.
	 */
	final private ConcurrentHashMap<Object, TargetEntry> targets = new ConcurrentHashMap<Object, TargetEntry>();

	private TargetEntry currentEntry;
	private boolean pendingRemoval;
	private boolean disposed;

	private void removeEntry(TargetEntry entry)
	{
		if (entry.timers != null)
		{
			entry.timers.clear();
			entry.timers = null;
		}

		targets.remove(entry.target);
	}

	public void removeAll()
	{
		for (Map.Entry<Object, TargetEntry> pair : targets.entrySet())
		{
			unscheduleAllForTarget(pair.getKey());
		}
	}

	public void update(float delta)
	{
		// E.g. a timeScale of 0.5 turns a 0.016 frame into 0.008.
		if (timeScale != 1.0f)
		{
			delta *= timeScale;
		}

		boolean requestRender = false;

		/* 遍历事件队列中所有的节点 */
		for (Map.Entry<Object, TargetEntry> element : targets.entrySet())
		{
			currentEntry = element.getValue();
			pendingRemoval = false;

			if (currentEntry.paused != true && currentEntry.timers != null)
			{
				for (currentEntry.index = 0; currentEntry.index < currentEntry.timers.size(); currentEntry.index++)
				{
					currentEntry.currentTimer = currentEntry.timers.get(currentEntry.index);
					currentEntry.timerRemoved = false;

					/*
					 * 此处判断是对逻辑的优化，也有可能消耗更多的性能 如果一个节点的 visible 属性设置为 false，则此处会直接跳过执行 update 逻辑
					 */
					if (currentEntry.target instanceof Node)
					{
						// Timers of nodes hidden from the root do not tick, so their time stands
						// still.
						if (((Node) currentEntry.target).isVisibleFromRoot() == true)
						{
							currentEntry.currentTimer.tick(delta);
						}
					}
					else
					{
						currentEntry.currentTimer.tick(delta);
					}

					if (currentEntry.timerRemoved == true)
					{
						Gdx.app.debug(TAG, "Current timer salvaged");
					}

					currentEntry.currentTimer = null;
				}

				// A render is requested when an unpaused node with timers is visible after
				// ticking.
				if (currentEntry.target instanceof Node)
				{
					if (((Node) currentEntry.target).isVisibleFromRoot() == true)
					{
						requestRender = true;
					}
				}
			}

			/* 遍历时删除实体 */
			if (pendingRemoval == true && (currentEntry.timers == null || currentEntry.timers.size() == 0))
			{
				// Deferred removal happens here, and only if no timer was added back during the
				// entry's turn.
				removeEntry(currentEntry);
			}
		}

		currentEntry = null;

		/* 更新后的渲染请求 */
		if (requestRender == true)
		{
			UIStage.getInstance().requestRender();
		}
	}

	public void unschedule(TimerCallback m, Object target)
	{
		if (m == null || target == null)
		{
			return;
		}

		TargetEntry entry = targets.get(target);

		if (entry != null)
		{
			int timerSize = entry.timers.size();
			Timer timer;

			for (int i = 0; i < timerSize; i++)
			{
				timer = entry.timers.get(i);

				// Callbacks match by reference and only the first match is removed.
				if (m == timer.callback)
				{
					if (timer == entry.currentTimer && (entry.timerRemoved == false))
					{
						entry.timerRemoved = true;
					}

					entry.timers.remove(i);

					// With index 2 and timer 2 removed, index becomes 1, so the loop's increment
					// lands on the timer that moved into slot 2.
					if (entry.index >= i)
					{
						--entry.index;
					}

					if (entry.timers.size() == 0)
					{
						// The entry being iterated is only marked; update removes it after its
						// turn.
						if (currentEntry == entry)
						{
							pendingRemoval = true;
						}
						else
						{
							removeEntry(entry);
						}
					}

					return;
				}
			}
		}
	}

	public void schedule(TimerCallback m, Object target, float interval, int repeat, float delay, boolean paused)
	{
		/* check arguments */
		if (m == null)
		{
			throw new EngineException("Argument task must be non-NULL");
		}

		if (target == null)
		{
			throw new EngineException("Argument target must be non-NULL");
		}

		// Zero is allowed; with no delay, such a timer fires on every tick after the first.
		if (interval < 0.0f)
		{
			throw new EngineException("Argument interval must be positive");
		}

		/* target entry 是可复用实体 */
		TargetEntry entry = targets.get(target);

		if (entry == null)
		{
			entry = new TargetEntry();
			entry.target = target;
			entry.paused = paused;
			targets.put(target, entry);
		}
		else if (entry.paused != paused)
		{
			// A target's paused state is set by its first schedule call; a different flag later
			// throws.
			throw new EngineException("");
		}

		if (entry.timers != null)
		{
			int timerSize = entry.timers.size();
			Timer timer;

			for (int i = 0; i < timerSize; i++)
			{
				timer = entry.timers.get(i);

				// An already scheduled callback only gets the new interval; its repeat and delay
				// stay.
				if (m == timer.callback)
				{
					Gdx.app.debug(TAG, "Task already scheduled, updating interval from: " + timer.interval + " to " + interval);

					timer.interval = interval;
					return;
				}
			}
		}
		else
		{
			entry.timers = new ArrayList<Timer>(4);
		}

		/*
		 * 任务实体是不可复用的 一个任务实体负责一次 scheduler 任务
		 */
		Timer timer = new Timer();
		// Its first tick only starts the clock. A repeat of 0 fires once and a repeat of n fires n
		// + 1 times before the timer unschedules itself, unless repeat is 2147483646.
		timer.setup(target, m, interval, repeat, delay);
		entry.timers.add(timer);
	}

	/**
	 * 取消目标上的所有定时任务
	 * @param target
	 */
	public void unscheduleAllForTarget(Object target)
	{
		if (target == null)
		{
			return;
		}

		TargetEntry entry = targets.get(target);

		if (entry != null)
		{
			if (entry.currentTimer != null && (entry.timerRemoved == false))
			{
				entry.timerRemoved = true;
			}

			entry.timers.clear();

			if (currentEntry == entry)
			{
				pendingRemoval = true;
			}
			else
			{
				removeEntry(entry);
			}
		}
	}

	/**
	 * A paused target's timers still count as scheduled.
	 */
	public boolean isScheduled(Object target, TimerCallback callback)
	{
		if (target == null || callback == null)
		{
			return false;
		}

		TargetEntry entry = targets.get(target);

		if (entry == null || entry.timers == null)
		{
			return false;
		}

		for (Timer timer : entry.timers)
		{
			if (timer.callback == callback)
			{
				return true;
			}
		}

		return false;
	}

	public void pauseTarget(Object target)
	{
		if (target == null)
		{
			return;
		}

		TargetEntry entry = targets.get(target);

		// update skips paused entries, so their timers keep their elapsed time.
		if (entry != null)
		{
			entry.paused = true;
		}
	}

	public void resumeTarget(Object target)
	{
		if (target == null)
		{
			return;
		}

		TargetEntry entry = targets.get(target);

		if (entry != null)
		{
			entry.paused = false;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.utils.Disposable#dispose()
	 */
	@Override
	public void dispose()
	{
		// Repeated calls do nothing.
		if (disposed)
		{
			return;
		}

		removeAll();

		disposed = true;
	}

	@Override
	public String toString()
	{
		StringBuilder sBuilder = new StringBuilder(Scheduler.TAG);
		sBuilder.append("\nTime scale : " + timeScale);

		for (Map.Entry<Object, TargetEntry> element : targets.entrySet())
		{
			TargetEntry entry = element.getValue();

			sBuilder.append("\nTarget is " + element.getKey() + (entry.paused == true ? " is paused" : " is running"));

			for (Timer timer : entry.timers)
			{
				sBuilder.append("\nTimer elapsed: " + timer.elapsed + " runForever: " + timer.runForever + " timesExecuted: " + timer.timesExecuted + " repeat: " + timer.repeatCount + " interval: " + timer.interval);
			}
		}

		return sBuilder.toString();
	}

	class TargetEntry
	{
		boolean paused;
		Object target;

		boolean timerRemoved;
		int index;
		/**
		 * The timer that update is ticking; unschedule sets timerRemoved when it removes this one.
		 */
		Timer currentTimer;

		/**
		 * Null after removeEntry, which update checks before ticking.
		 */
		ArrayList<Timer> timers;
	}
}
