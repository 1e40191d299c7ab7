package com.milarix.uiengine.scheduler;

import com.milarix.uiengine.nodes.UIStage;

/**
 * Timer object that points to a specific target to call its callback. Timer object can decide when to trigger the callbacks.
 */
class Timer
{
	/** target 不是有类型的，Object 即可 Scheduler 使用 Object 作为 key 值进行注册 */
	Object target;

	/** 到时调用的回调 */
	TimerCallback callback;

	/** 从上次执行到目前为止逝去的时间 */
	float elapsed = -1;

	/** 两次执行之间的间隔 */
	float interval;

	/** 首次执行前的延迟 */
	float delay;

	/** 重复次数 */
	int repeatCount;

	/** 是否仍在等待首次延迟 */
	boolean delayed;

	/** 已运行的次数，供 repeatCount 使用 */
	int timesExecuted;

	/** 无限次运行 */
	boolean runForever;

	void tick(float dt)
	{
		// The first tick only arms the timer and discards dt, so timing starts at the second tick.
		if (elapsed == -1)
		{
			elapsed = 0;
			timesExecuted = 0;
			return;
		}

		/* 无限重复且没有首次延迟 */
		if (runForever && !delayed)
		{
			elapsed += dt;

			if (elapsed >= interval)
			{
				if (target != null && callback != null)
				{
					callback.onTick(target, elapsed);
				}

				// Overshoot is dropped: with interval 1 and elapsed 1.3, the timer fires and the
				// extra 0.3 is lost.
				elapsed = 0;
			}
		}
		else
		{
			elapsed += dt;

			if (delayed)
			{
				if (elapsed >= delay)
				{
					if (target != null && callback != null)
					{
						callback.onTick(target, elapsed);
					}

					// Overshoot past the delay is kept toward the first interval.
					elapsed -= delay;
					timesExecuted += 1;
					delayed = false;
				}
			}
			else
			{
				if (elapsed >= interval)
				{
					if (target != null && callback != null)
					{
						callback.onTick(target, elapsed);
					}

					elapsed = 0;
					timesExecuted += 1;
				}
			}

			/* 执行次数超过重复次数后取消 */
			if (!runForever && timesExecuted > repeatCount)
			{
				UIStage.getInstance().getScheduler().unschedule(callback, target);
			}
		}
	}

	/*
	 * 初始化一个 Timer
	 */
	boolean setup(Object target, TimerCallback callback, float interval, int repeat, float delay)
	{
		this.target = target;
		this.callback = callback;

		this.elapsed = -1;
		this.interval = interval;
		this.delay = delay;
		this.delayed = (this.delay > 0) ? true : false;
		this.repeatCount = repeat;
		// 2147483646 marks a timer that repeats forever
		this.runForever = (this.repeatCount == 2147483646) ? true : false;

		return true;
	}
}
