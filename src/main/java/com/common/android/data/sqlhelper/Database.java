package com.common.android.data.sqlhelper;

import android.app.Application;

/**
 * Database class for SQLite databases, the main class for interacting with the library.
 */
public final class Database {

	///////////////////////////////////////////////////////////////////////
	// Public methods
	///////////////////////////////////////////////////////////////////////

	/**
	 * Init the library with default configuration.
	 * 
	 * @param application
	 *            The application.
	 */
	public synchronized static void init(Application application) {
		// The logging flag is always passed as true and is not read by initWithLogging.
		initWithLogging(application, true);
		
		
	}

	/**
	 * Init the library with specified configuration.
	 * 
	 * @param application
	 *            The application.
	 * @param loggingEnabled
	 *            Not used.
	 */
	public synchronized static void initWithLogging(Application application, boolean loggingEnabled) {
		// Repeat calls do nothing until close resets the registry.
		DatabaseRegistry.init(application);
	}

	/**
	 * Close the database, this should be used when the application is exiting.
	 */
	public static void close() {
		// Drops the registry state; a later init builds it again.
		DatabaseRegistry.reset();
	}
}
