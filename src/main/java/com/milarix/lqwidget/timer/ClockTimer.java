/*
 * Calls a listener on the Gdx UI thread at a fixed interval, driven by a java.util.Timer
 * background thread. A tick is skipped while the listener's view is not visible from the root or
 * the timer is paused. start schedules a timer only when stopped. stop cancels and drops both
 * timer and task, so the next start builds them anew.
 */
package com.milarix.lqwidget.timer;

import com.milarix.uiengine.backends.android.UIAndroidHelper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 通用的时钟定时器
 *
 */
public class ClockTimer {
	
	private ClockTimerListener mTimerListener;
	private long mInterval = 1000;
	private Timer mTimer;
	private TimeTask mTimerTask = null;
	private boolean mIsTaskPaused = true;
	private boolean mIsTaskStopped = true;
	
	public ClockTimer(ClockTimerListener clocktimerlistener, float interval){
		mTimerListener = clocktimerlistener;
		// The interval is given in seconds and stored in milliseconds, so 0.5 becomes 500.
		mInterval = (long)(interval * 1000);
	}
	
	private class TimeTask extends TimerTask{

		@Override
		public void run() {
			// This check runs on the timer thread and avoids posting work for a hidden view.
			if(mTimerListener == null || !mTimerListener.getView().isVisibleFromRoot()){
				return;
			}
			UIAndroidHelper.runOnGdxUiThread(new Runnable() {
				
				@Override
				public void run() {
					
					// The flags are checked again on the UI thread, because stop may run between
					// posting and execution.
					if(mIsTaskPaused || mTimerListener == null){
						return;
					}
					mTimerListener.clockTimeChanged();
				}
			});
		}
	}
	
	private void createTimerTask(){
		
		if(mTimer == null){
			mTimer = new Timer();
		}
		if(mTimerTask != null){
			mTimerTask.cancel();
		}else{
			mTimerTask = new TimeTask();
		}
        // A delay of 0 makes the first tick fire as soon as the timer is scheduled.
        mTimer.schedule(mTimerTask, 0, mInterval);
		
        mIsTaskStopped = false;
	}
	
	public void start(){
		if(mIsTaskStopped){
			createTimerTask();
		}
		
		mIsTaskPaused = false;
	}
	
	public void stop(){
		if(mTimerTask != null){
			mTimerTask.cancel();
			mTimerTask = null;
		}
		
		if(mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}
		
		mIsTaskPaused = true;
		mIsTaskStopped = true;
	}
	
}
