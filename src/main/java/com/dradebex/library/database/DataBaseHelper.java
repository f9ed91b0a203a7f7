/*
 * Holds schema statements: the initial table creation, plus an add-column step that adds a store
 * column for version 2.
 */
package com.dradebex.library.database;

import android.database.sqlite.SQLiteDatabase;

public class DataBaseHelper {
	public static void initDB(SQLiteDatabase db){
		db.execSQL(PageTaDao.SQL_CREATE_PAGE_TA_TABLE);
	}
	
	public static void upToDbVersion2(SQLiteDatabase db){
		db.execSQL("alter table " + PageTaDao.TABLE_NAME + " add column store varchar(5)");
	}

}
