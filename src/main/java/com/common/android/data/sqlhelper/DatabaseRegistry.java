package com.common.android.data.sqlhelper;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.common.android.data.serializer.TypeConverter;
import com.common.android.data.util.AppMetaUtils;
import com.common.android.logcat.Logger2;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Caches mapping information between the model and database columns.
 */
public final class DatabaseRegistry {
	/**
	 * All state is static and filled by init; registry, databases and entities stay null until
	 * init runs.
	 */
	private static Context context;
	private static TableRegistry registry;
	private static Set<Entity> entities;
	private static boolean initialized = false;
	private static HashMap<String, DatabaseHelper> databases = null;

	///////////////////////////////////////////////////////////////////////
	// Public methods
	///////////////////////////////////////////////////////////////////////

	/**
	 * Init the registry.
	 * 
	 * @param application
	 *            The application.
	 */
	public synchronized static void init(Application application) {
		// Runs once; later calls return at once until reset clears the flag.
		if(!initialized){
			// Reset leaves context set, so the first application passed is kept across resets.
			if (context == null) context = application;
			if (registry == null) registry = new TableRegistry(application);
			if(databases == null) databases = new HashMap<String, DatabaseHelper>();
			
			Logger2.debug("CREATE DATABASE");
			//Create database
			for(TableInfo tableInfo: getTableInfos()){
				if(tableInfo != null){
					String dbName = tableInfo.getDbName();
					int dbVersion = tableInfo.getDbVersion();
					// Tables without a DBName annotation have a null name and get no database.
					if(dbName != null && !dbName.equals("")){
						try{
							// Helpers are keyed by database name; a later table with the same name
							// replaces the earlier helper.
							DatabaseHelper temp = new DatabaseHelper(context, dbName, dbVersion);
							if(temp != null){
								// Opening now means a failure lands in the catch below and this
								// database is left out of the map.
								temp.getWritableDatabase();
								Logger2.debug("CREATE DATABASE: " + " " + dbName);
								databases.put(dbName, temp);
							}
						}catch(Exception err){
							// A database that failed here is absent from the map, so openDatabase
							// later returns null for it.
							Logger2.debug("ERROR");
						}
					}
				}
			}

			entities = new HashSet<Entity>();
			initialized = true;
		}
	}

	/**
	 * Clears the registry so the next init rebuilds it; context is kept.
	 */
	public synchronized static void reset() {
		entities = null;
		if (databases != null) {
			for (DatabaseHelper helper : databases.values()) {
				if (helper != null) helper.close();
			}
		}
		databases = null;
		registry = null;
		initialized = false;
	}

	/**
	 * Open the database with the given name, or the default one when the name is empty
	 */
	public synchronized static SQLiteDatabase openDatabase(String dbName) {
		SQLiteDatabase db = null;
		try{
			// A null or empty name falls back to the name from app metadata.
			if(dbName == null || dbName.equals("")) dbName = AppMetaUtils.getDbName(context);

			Logger2.debug(dbName + "openDatabase");
			DatabaseHelper temp = null;
			temp = databases.get(dbName);
			// Callers get null, not an exception, when the name has no helper or opening fails.
			if (temp != null)
				return temp.getWritableDatabase();
		} catch(Exception err) {
			err.printStackTrace();
		}
		return db;
	}

	/**
	 * Get the context associated with this registry
	 * @return
	 */
	public static Context getContext(){
		return context;
	}

	/**
	 * Register a new Entity record.
	 * 
	 * @param entity
	 *            The new entity.
	 */
	public synchronized static void register(Entity entity) {
		// Throws NullPointerException before init, because entities is created only there.
		entities.add(entity);
	}


	/**
	 * Gets all the model information.
	 * 
	 * @return The model information.
	 */
	public synchronized static Collection<TableInfo> getTableInfos() {
		return registry.getAll();
	}

	/**
	 * Gets the model information for a table.
	 * 
	 * @param table
	 *            The table to get the information for.
	 * @return The model information.
	 */
	public synchronized static TableInfo getTableInfo(Class<? extends Entity> table) {
		return registry.getTableInfo(table);
	}

	/**
	 * Gets the serializer for this type.
	 * 
	 * @param type
	 *            The type to get the serializer for.
	 * @return The type's serializer.
	 */
	public synchronized static TypeConverter getSerializer(Class<?> type) {
		return registry.getSerializer(type);
	}
	
	public synchronized static String getTableName(Class<? extends Entity> table){
		return registry.getTableInfo(table).getTableName();
	}
	
	
}
