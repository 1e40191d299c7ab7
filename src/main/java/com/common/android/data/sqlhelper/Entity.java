package com.common.android.data.sqlhelper;

import com.common.android.data.annotation.Column;

/**
 * Base class for all Models.
 */
public abstract class Entity {
	///////////////////////////////////////////////////////////////////////
	// Public Constructors
	///////////////////////////////////////////////////////////////////////

	/**
	 * Constructor. Automatically called when a new instance of a Model is
	 * created.
	 */
	public Entity() {
		// Field initializers run before this body, so tableInfo is already set; this replaces the
		// "app.db" default with the DBName value, which may be null.
		this.databaseName =  tableInfo.getDbName();
		DatabaseRegistry.register(this);
	}

	// looked up by name in TableInfo
	@Column(name = "Id")
	private Long mId = null;


	private String databaseName = "app.db";

	private String databaseVersion  = "1.0";


	@Override
	public boolean equals(Object obj){
		Entity other = (Entity) obj;
		// Entities without an id are never equal, even to themselves; otherwise table name and id
		// must both match.
		return (this.mId != null) && this.tableInfo.getTableName().equals(other.tableInfo.getTableName()) && this.mId.equals(other.mId);
	}

	private TableInfo tableInfo = DatabaseRegistry.getTableInfo(this.getClass());

}
