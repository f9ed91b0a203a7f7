/*
 * Singleton data access for the page_ta_info table. It inserts TaInput rows, reads every row back
 * as TaInput, and deletes all rows. Each method is synchronized on the single instance, opens the
 * database through one DBHelper, and closes it in finally, so calls run one at a time and no
 * connection stays open between them. Errors are printed and swallowed rather than thrown.
 */
package com.dradebex.library.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradebex.library.LibFrame;

import java.util.ArrayList;
import java.util.List;

public class PageTaDao {
	/**
	 * Reading the column constants declared below is fine because they are compile-time constant
	 * strings and are inlined. The store column is not created here; it exists only after
	 * upToDbVersion2 runs.
	 */
	public final static String SQL_CREATE_PAGE_TA_TABLE = "create table " + PageTaDao.TABLE_NAME
			+ "(id integer primary key autoincrement," 
			+ PageTaDao.FROM_PAGE  +" varchar(20),"
			+ PageTaDao.CURRENT_PAGE + " varchar(20)," 
			+ PageTaDao.DEVICE +" varchar(20),"
			+ PageTaDao.SESSION_ID + " varchar(50),"
			+ PageTaDao.EXTRA_INFO + " varchar(50))"; 
	
	public  static final String TABLE_NAME="page_ta_info";
	private static final String ID = "id";
	private static final String FROM_PAGE = "from_page";
	private static final String CURRENT_PAGE = "current_page";
	private static final String EXTRA_INFO = "extra_info";
	private static final String DEVICE = "device";
	private static final String SESSION_ID = "session_id";
	private static final String SCORE = "store";

	/**
	 * Created together with the singleton, so LibFrame.getContext() must return a usable context
	 * before getInstance is first called.
	 */
	private DBHelper dbHelper = new DBHelper(LibFrame.getContext());
	
	private PageTaDao() {
    }

 	/**
 	 * Holder idiom: the instance is built on the first getInstance call, when InnerDB is
 	 * initialized, and JVM class initialization makes that happen exactly once.
 	 */
 	private static class InnerDB{
		private static PageTaDao instance=new PageTaDao();
	}
	
	public static PageTaDao getInstance(){
		return InnerDB.instance;
	}
	
	/**
	 * A null argument or any type other than TaInput is silently ignored, yet the database is
	 * still opened and closed.
	 */
	public synchronized <T> void  insert(T ta) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try{
			if (ta!=null){
	
				if (ta instanceof TaInput) {
					ContentValues values = new ContentValues();
					TaInput baseTaInput=(TaInput) ta;
					values.put(FROM_PAGE, baseTaInput.fromPage);
					values.put(CURRENT_PAGE, baseTaInput.currentPage);
					values.put(EXTRA_INFO, baseTaInput.extraInfo);
					values.put(SESSION_ID, baseTaInput.sessionId);
					values.put(DEVICE, baseTaInput.device);
					db.insert(TABLE_NAME, null, values);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			db.close();
		}
	}
	
	public synchronized void clearAll() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			String sql = "delete from " + TABLE_NAME; 
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}
	
	/**
	 * Each row becomes a TaInput cast unchecked to T, so callers must ask for a List of TaInput.
	 * An empty table gives an empty list, and on an error the rows read so far are returned, never
	 * null.
	 */
	public synchronized <T> List<T> query(){
		List<T> lst=new ArrayList<T>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor=null;
		try{
			String sql="select * from " + TABLE_NAME;
			cursor=db.rawQuery(sql, null);
			TaInput baseTaInput=null;
			while(cursor.moveToNext()){
				baseTaInput=new TaInput();
				baseTaInput.fromPage=cursor.getString(cursor.getColumnIndex(FROM_PAGE));
				baseTaInput.currentPage=cursor.getString(cursor.getColumnIndex(CURRENT_PAGE));
				baseTaInput.extraInfo=cursor.getString(cursor.getColumnIndex(EXTRA_INFO));
				baseTaInput.device=cursor.getString(cursor.getColumnIndex(DEVICE));
				baseTaInput.sessionId=cursor.getString(cursor.getColumnIndex(SESSION_ID));
				lst.add((T) baseTaInput);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			if(db!=null){
				db.close();
			}
		}
		return lst;
	}
	
}
