/*
 * Runs a one-shot countdown on libGDX's Timer and calls an OnAlarmListener when it ends. schedule
 * records an absolute trigger time and registers the task with Timer only if no run is pending; a
 * later schedule call just moves the trigger time, and run reschedules itself for the remainder
 * until that time is reached. stop clears the trigger time, so a pending run returns without
 * calling the listener.
 */
package com.milarix.launcherframework.utils;

import com.badlogic.gdx.utils.Timer;

/**
 * 倒计时管理
 * <ol>
 * <li>{@link #setListener(OnAlarmListener listener)}</li>
 * <li>{@link #schedule(long millisecondsInFuture)}</li>
 * <li>{@link #isActive()}</li>
 * <li>{@link #stop()}</li>
 * </ol>
 */
public class CountdownTask extends Timer.Task {

    public static interface OnAlarmListener {

        /**
         * 通知时间到了
         * 
         * @param task 定时器
         */
        public void onAlarm(final CountdownTask task);
    }

    private OnAlarmListener listener;
    /**
     * 总开关,是否执行
     */
    private boolean active = false;
    /**
     * 分开关,是否启动run
     */
    private boolean scheduled;
    /**
     * 触发时间
     */
    private long triggerTime;

    /**
     * 设置触发监听器.
     */
    public void setListener(final OnAlarmListener listener) {
        this.listener = listener;
    }

    /**
     * 触发时的回调.
     */
    @Override
    public void run() {
        scheduled = false;

        // Zero marks a stopped countdown.
        if (triggerTime == 0) {
            return;
        }

        final long currentTime = System.currentTimeMillis();

        if (this.triggerTime <= currentTime || this.isScheduled()) {
            active = false;
            if (listener != null) {
                listener.onAlarm(this);
            }
        } else {
            // Trigger not reached yet: waits the remainder, converted from milliseconds to the
            // seconds Timer expects, e.g. 2500 ms left gives 2.5f.
            Timer.schedule(this, (triggerTime - currentTime) * 0.001f);
            scheduled = true;
        }
    }

    /**
     * 启动定时操作
     * 
     * @param millisecondsInFuture 多少毫秒后触发
     */
    public void schedule(long millisecondsInFuture) {
        final long currentTime = System.currentTimeMillis();
        this.active = true;
        this.triggerTime = currentTime + millisecondsInFuture;
        // Example: schedule(5000) at t=0, then schedule(8000) at t=2000, keeps the first timer; at
        // t=5000 run finds 5000 ms left and waits again.
        if (!this.scheduled) { // 还没开启定时器
            if (!this.isScheduled()) {
                Timer.schedule(this, (triggerTime - currentTime) * 0.001f);
            }
            this.scheduled = true;
        }

    }

    public void stop() {
        this.triggerTime = 0;
        this.active = false;
    }

    /**
     * 是否激活定时器.
     */
    public boolean isActive() {
        return active;
    }
}
