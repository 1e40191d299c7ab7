package com.melrelix.livesdk.commons;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The SDK's application context and a handler on the main thread. The app's start sets the
 * context before any module runs.
 */
public class ApplicationContext {

    private static Context context;
    private static Handler handler;

    public static synchronized void setContext(Context context) {
        ApplicationContext.context = context.getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
    }

    public static Context getContext() {
        return context;
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
