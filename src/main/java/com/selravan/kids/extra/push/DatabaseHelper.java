/*
 * Creates and migrates the SQLite file "push.db" through a single shared helper. A fresh install
 * runs all ten CREATE TABLE statements, and an upgrade runs only the subset its old version lacks.
 * Every table except chat shares the userid, terminalid, isread, time and date columns, while chat
 * keys its rows by fromid and toid.
 */
package com.selravan.kids.extra.push;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Process-wide instance; the context passed on the first getInstance call is the one kept, and
	 * contexts passed later are ignored.
	 */
	private static DatabaseHelper instance;

	private DatabaseHelper(Context context) {
		// Version 5: raising this number makes SQLiteOpenHelper call onUpgrade on the next open,
		// passing the stored version as oldVersion.
		super(context, "push.db", null, 5);
	}

	public static DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context);
		}
		return instance;
	}

	/**
	 * Runs only when the file has no schema yet. Every table, including those added by upgrades,
	 * is listed here too, so a fresh install ends with the same tables as an upgraded one.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(authpass_create);
		db.execSQL(authphone_create);
		db.execSQL(ownerchange_create);
		db.execSQL(kickuser_create);
		db.execSQL(ischager_create);
		db.execSQL(islowbat_create);
		db.execSQL(pushfencing_create);
		db.execSQL(sosmsg_create);
		db.execSQL(chat_create);
		db.execSQL(detachnotice_create);
	}

	/**
	 * Nested checks give older versions every later step. From version 2 this creates kickuser,
	 * chat and detachnotice; from 3, chat and detachnotice; from 4, only detachnotice.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion < 4) {
			if (oldVersion < 3) {
				db.execSQL(kickuser_create);
			}
			db.execSQL(chat_create);
		}
		db.execSQL(detachnotice_create);
	}

	final static String authpass_create = "CREATE TABLE authpass( _id integer primary key autoincrement,"
			+ "userid text,"
			+ "terminalid text,"
			+ "isread integer,"
			+ " ispass integer,"
			+ "imei text "
			+ ",time text,date text)";

	final static String authphone_create = "CREATE TABLE authphone( _id integer primary key autoincrement,"
			+ "userid text,"
			+ "terminalid text,"
			+ "isread integer,"
			+ " isauth integer,"
			+ "imei text "
			+ ",time text,"
			+ "logid text," 
			+ "phone text," 
			+ "date text)";

	final static String ownerchange_create = "CREATE TABLE ownerchange( _id integer primary key autoincrement,"
			+ "userid text,"
			+ "terminalid text,"
			+ "isread integer,"
			+ "imei text "
			+ ",time text,"
			+ "date text)";
	
	final static String kickuser_create = "CREATE TABLE kickuser( _id integer primary key autoincrement,"
		+ "userid text,"
		+ "terminalid text,"
		+ "isread integer,"
		+ "imei text "
		+ ",time text,"
		+ "date text)";

	final static String ischager_create = "CREATE TABLE ischager( _id integer primary key autoincrement,"
			+ "userid text,"
			+ "terminalid text,"
			+ "isread integer,"
			+ "userterminalname text,"
			+ "ischager integer "
			+ ",time text,"
			+ "date text)";

	final static String islowbat_create = "CREATE TABLE islowbat( _id integer primary key autoincrement,"
			+ "userid text,"
			+ "terminalid text,"
			+ "isread integer,"
			+ "userterminalname text,"
			+ "islowbat integer "
			+ ",time text,"
			+ "date text)";

	final static String pushfencing_create = "CREATE TABLE pushfencing( _id integer primary key autoincrement,"
			+ "userid text,"
			+ "terminalid text,"
			+ "isread integer,"
			+ "origilng integer,"
			+ "origilat integer, "
			+ " userterminalname text,"
			+ "notice integer "
			+ ",time text,pushdesc text,fencingid text,fencingname text,date text)";

	final static String sosmsg_create = "CREATE TABLE sosmsg( _id integer primary key autoincrement,"
			+ "userid text,"
			+ "terminalid text,"
			+ "isread integer,"
			+ "userterminalname text,"
			+ "origilng integer "
			+ ",origilat integer,pushdesc text "
			+ ",time text,date text)";

	/**
	 * Chat rows use fromid and toid instead of userid and terminalid, and they add status,
	 * duration and type columns.
	 */
	final static String chat_create = "CREATE TABLE chat( _id integer primary key autoincrement,"
			+ "fromid text,"
			+ "toid text,"
			+ "time text,"
			+ "content text,"
			+ "status integer,"
			+ "isread integer,"
			+ "duration integer,"
			+ "type integer)";

	final static String detachnotice_create = "CREATE TABLE detachnotice( _id integer primary key autoincrement,"
		+ "userid text,"
		+ "terminalid text,"
		+ "isread integer,"
		+ "userterminalname text,"
		+ "isdetached integer "
		+ ",time text,"
		+ "date text"
		+ ",origilng integer"
		+ ",origilat integer)";
	
}
