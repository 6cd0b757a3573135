/*
 * Creates and versions the kidsystem.db SQLite file that CancelDao opens. SQLiteOpenHelper calls
 * onCreate once when the file is new, and it builds seven tables, each keyed by an autoincrement
 * _id. It calls onUpgrade when the version passed to the constructor is higher than the stored
 * one.
 */
package com.selravan.kids.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper{

	public DatabaseHelper(Context context) {
		// Raising the 1 here makes the next getWritableDatabase call run onUpgrade, which discards
		// every stored row.
		super(context,"kidsystem.db", null, 1);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLite does not enforce VARCHAR lengths, so the sizes in these declarations do not cap
		// the stored text.
		db.execSQL("CREATE TABLE  logtable"
				+"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"userterminalid VARCHAR(50)," +
				"chager INTERGER," +
				"lowbat INTERGER," +
				"origilng LONG," +
				"origilat LONG," +
				"terminalid VARCHAR(50)," +
				"date VARCHAR(50))");
		
		db.execSQL("CREATE TABLE authpasstable"
				+"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"userterminalid VARCHAR(50)," +
				"imei VARCHAR(50)," +
				"ispass INTERGER," +
				"terminalid VARCHAR(50)," +
				"date VARCHAR(50))");
		
		db.execSQL("CREATE TABLE  authphonetable"
				+"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"imei VARCHAR(50)," +
				"phone VARCHAR(50)," +
				"date VARCHAR(50))");
		
		// CancelDao reads result by column index 3, so a new column must go after result or that
		// index shifts.
		db.execSQL("CREATE TABLE cancel" +
				"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"json VARCHAR(10000)," +
				"type VARCHAR(100)," +
				"result VARCHAR(10000))");
		
		db.execSQL("CREATE TABLE custody_log" +
				"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"content VARCHAR(50)," +
				"imei VARCHAR(50)," +
				"userterminalid VARCHAR(50)," +
				"terminalidname VARCHAR(50)," +
				"fencingname VARCHAR(50)," +
				"terminalid VARCHAR(50)," +
				"time VARCHAR(50))");
		
		db.execSQL("CREATE TABLE system_log" +
				"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"state INTEGER," +
				"imei VARCHAR(50)," +
				"ispass INTERGER," +
				"userterminalid VARCHAR(50)," +
				"terminalidname VARCHAR(50)," +
				"terminalid VARCHAR(50)," +
				"phone VARCHAR(50)," +
				"type INTEGER," +
				"time VARCHAR(50))");
		
		db.execSQL("CREATE TABLE new_message" +
				"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"state INTEGER," +
				"terminalid VARCHAR(50))");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops all seven tables so that onCreate can recreate them.
		db.execSQL("DROP TABLE IF EXISTS logtable");
		db.execSQL("DROP TABLE IF EXISTS authpasstable");
		db.execSQL("DROP TABLE IF EXISTS authphonetable");
		db.execSQL("DROP TABLE IF EXISTS cancel");
		db.execSQL("DROP TABLE IF EXISTS custody_log");
		db.execSQL("DROP TABLE IF EXISTS system_log");
		db.execSQL("DROP TABLE IF EXISTS new_message");
		// Recreating right after dropping leaves the same empty schema that a fresh install gets.
		onCreate(db);
	}

}
