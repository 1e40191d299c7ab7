package com.melrelix.livesdk.commons.service;

import com.melrelix.livesdk.commons.ApplicationContext;
import com.melrelix.livesdk.commons.eventbus.EventCenter;

/**
 * The SDK's timer tick: posted on the event bus every PERIOD from the app's start, so that the
 * modules check whether their timed work is due.
 */
public class PeriodCheckEvent {

    public static final long PERIOD = 30 * 60 * 1000L;

    /**
     * Posts the first tick after one period, and each next one a period later.
     */
    public static void schedule() {
        ApplicationContext.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventCenter.getInstance().post(new PeriodCheckEvent());
                schedule();
            }
        }, PERIOD);
    }
}
