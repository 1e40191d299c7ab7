/*
 * Keeps static weak references to the launching activity and its application context so Android
 * services can be reached from engine code without keeping the activity alive. UIAndroidActivity
 * fills both in onCreate; until then the getters fail on a null field, while the run and start
 * methods quietly do nothing.
 */
package com.milarix.uiengine.backends.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.badlogic.gdx.Application;

import java.lang.ref.WeakReference;

/**
 * Android helper methods
 * 
 */
public final class UIAndroidHelper {

    private static WeakReference<Context> applicationContext;
    private static WeakReference<Context> activityContext;

    public static Context getActivityContext() {
        // Returns null once the activity has been collected.
        return activityContext.get();
    }

    public static Context getContext() {
        return applicationContext.get();
    }

    public static void initWithApplicationContext(Context context) {
        applicationContext = new WeakReference<Context>(context.getApplicationContext());
    }

    public static void initWithContext(final Context context) {
        activityContext = new WeakReference<Context>(context);
    }

    public static void runOnAndroidUiThread(Runnable action) {
        if (activityContext != null) {
            Context mContext = activityContext.get();
            // Drops the action when no activity is stored or it has been collected.
            if (mContext != null && mContext instanceof Activity)
                ((Activity) mContext).runOnUiThread(action);
        }
    }

    public static void runOnGdxUiThread(Runnable action) {
        if (activityContext != null) {
            Context mContext = activityContext.get();
            // Posts to the libGDX render loop only when the stored context is a libGDX
            // Application, as an AndroidApplication subclass is.
            if (mContext != null && mContext instanceof Application)
                ((Application) mContext).postRunnable(action);
        }
    }

    /**
     * Start a new activity of Intent.
     * 
     * @param intent
     */
    public static void startActivity(Intent intent) {
        if (activityContext != null) {
            Context mContext = activityContext.get();
            if (mContext != null)
                mContext.startActivity(intent);
        }
    }

    public static boolean startApplicationSafely(ComponentName p_C) {

        Intent l_I = new Intent( Intent.ACTION_MAIN );
        l_I.addCategory( Intent.CATEGORY_LAUNCHER );
        l_I.setComponent( p_C );
        // A launcher intent in a new task, resetting that task if needed, as a home screen would
        // start the app.
        l_I.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED );

        // Only the two caught exceptions turn into false; when no activity is stored nothing
        // starts and true is still returned.
        try {
            startActivity( l_I);
            return true;
        } catch ( android.content.ActivityNotFoundException e ) {
            return false;
        } catch ( java.lang.SecurityException e ) {
            return false;
        }

    }


    /**
     * Return false on exception (SecurityException or ActivityNotFoundException).
     */
    public static boolean startApplicationSafely(String flattenedComponentName, Object dummy) {

        // Parses the package/class form; a string without a slash yields null and so false.
        ComponentName l_C = ComponentName.unflattenFromString( flattenedComponentName );
        if ( l_C == null ) {
            return false;
        }
        return startApplicationSafely(l_C);

    }


    /**
     * Kills the current process.
     */
    public static void terminateProcess() {
        Process.killProcess(Process.myPid());
    }

}
