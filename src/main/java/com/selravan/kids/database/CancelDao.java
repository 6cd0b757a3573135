/*
 * Stores one result string per (json, type) pair in the cancel table and reads it back.
 * getInstance shares one object whose constructor opens a writable database through
 * DatabaseHelper. saveResult and getResult both hold one lock, and saveResult calls exists and
 * then either updateResult or an insert, so saving a pair again overwrites its row.
 */
package com.selravan.kids.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.locks.ReentrantLock;

public class CancelDao {
	
	public static CancelDao instance;
	
    /**
     * exists and updateResult take no lock themselves; saveResult calls them while it holds this
     * one.
     */
    private ReentrantLock lock = new ReentrantLock();
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;
	
	public static CancelDao getInstance(Context context){
		if (instance == null ) {
			instance = new CancelDao(context);
		}
		return instance;
	}
	
	public CancelDao(Context context) {
		super();
		dbHelper = new DatabaseHelper(context);
		database = dbHelper.getWritableDatabase();
	}
	
	/**
	 *    存储取消的数据;
	 */
	public void saveResult(String json, String type, String result){
		lock.lock();
		if (database == null) {
		}else {
			// Saving ("{a}", "x", "r1") and then ("{a}", "x", "r2") leaves one row whose result is
			// r2.
			if (exists(json, type)) {
				updateResult(json, type, result);
			}else {
				try {
					
					Object[] params = new Object[] { 
							json, 
							type, 
							result,
						};
					database.execSQL(
							"insert into cancel (json,type,result) values (?,?,?)", 
							params
							);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		lock.unlock();
	}
	
	/**
	 * 	 是否已存在该记录;
	 * @param json
	 * @param type
	 * @return
	 */
	public boolean exists(String json,String type){
		boolean flag = true;
		Cursor cursor = database.rawQuery("select  * from cancel where json=? and type=?", new String[] { json, type });
		if (cursor!=null&&(cursor.getCount()>0)) {
			flag = true;
			cursor.close();
		}else {
			flag = false;
			cursor.close();
		}
		return flag;
		
	}
	
	/**
	 * 		查询结果;
	 * @param json
	 * @param type
	 * @return
	 */
	public String getResult(String json, String type) {
		lock.lock();
		String result = null;
		try {
			Cursor cursor = database.rawQuery(
					"select * from cancel where json=? and type=?", 
					new String[] { json, type });
			if (cursor != null&&cursor.getCount()>0) { 
				// When several rows match, the last one read wins.
				while (cursor.moveToNext()) {
					// Index 3 is result, which comes after _id, json and type in the order
					// onCreate declares them.
					result = cursor.getString(3);
				}
			}else {
				// result also stays null if the query throws, because the catch never assigns it.
				result = null;
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		lock.unlock();
		return result;
	}
	/**
	 *    更新结果;
	 * @param json
	 * @param type
	 * @param result
	 */
	public void updateResult(String json, String type, String result) {
		Object[] params = new Object[] { 
				result, 
				json, 
				type, 
			};
		try {
			database.execSQL(
					"update cancel set result=? where json=? and type=?", 
					params
					);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
