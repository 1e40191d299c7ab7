/*
 * Ties the database to the application lifecycle: onCreate sets up the registry and onTerminate
 * closes every opened database helper.
 */
package com.common.android.data.app;

import android.app.Application;

import com.common.android.data.sqlhelper.Database;

public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

        // initialize database
		Database.init(this);
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
        // close database
		Database.close();
	}
}
