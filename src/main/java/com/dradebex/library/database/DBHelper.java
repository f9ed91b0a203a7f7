/*
 * Opens the database file at schema version 1 and creates its tables through DataBaseHelper on
 * first creation.
 */
package com.dradebex.library.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	public static final int DB_VERSION = 1;
	private static final String DB_NAME = "912hf.db";

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		DataBaseHelper.initDB(db);
		// Runs the upgrade path from 1 to DB_VERSION after the initial schema. At version 1 the
		// onUpgrade body is empty, so this does nothing.
		onUpgrade(db, 1, DB_VERSION);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
