/*
 * Static helpers over the chat table. A conversation is a pair of ids matched in either direction,
 * so both sides' messages are included. Reads and updates go straight to the SQLite database from
 * DatabaseHelper, rows become ChatMessage objects by column position, and inserts go through the
 * content provider. Media upload and download are handed to NetClient as tasks, each given a
 * Message obtained from the caller's handler.
 */
package com.selravan.kids.extra.chat;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Handler;

import com.selravan.kids.extra.NetClient;
import com.selravan.kids.extra.push.DatabaseHelper;
import com.selravan.kids.extra.push.MyContentProvider;

import java.io.File;
import java.util.ArrayList;

public class ChatDao {

	/**
	 * Counts unread messages in both directions; a null context or id gives 0.
	 */
	public static int countUnread(Context context, String fromId, String toId) {
		if (context == null) {
			return 0;
		}
		if (fromId == null) {
			return 0;
		}
		if (toId == null) {
			return 0;
		}

		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select _id from chat where isread = 0  and ((fromid = ? and toid = ?) or (fromid = ? and toid = ?))", new String[]{fromId, toId, toId, fromId});
		if (cursor != null) {
			int count = cursor.getCount();
			cursor.close();
			return count;
		}
		return 0;
	}

	/**
	 * Reads the length through MediaPlayer and rounds up to whole seconds, so 1500 ms gives 2; if
	 * reading fails, the 1000 ms default gives 1.
	 */
	public static int getAudioDurationSeconds(String filePath) {
		double durationMillis = 1000;
		try {
			MediaPlayer mp = new MediaPlayer();
			mp.setDataSource(filePath);
			mp.prepare();
			durationMillis = mp.getDuration();
			mp.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (int) Math.ceil(durationMillis / 1000);
	}

	/**
	 * Loads one page: rows are read newest first, skipping offset and taking count. Each is
	 * inserted at index 0, so the list comes back oldest first. For example, offset 20 with count
	 * 20 returns the 21st to 40th newest messages in time order. Null ids give an empty list.
	 */
	public static ArrayList<ChatMessage> loadRecentMessages(String fromId, String toId, int count, int offset, Context context) {
		ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();

		if (fromId == null) {
			return messages;
		}
		if (toId == null) {
			return messages;
		}
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		String sql = "select * from chat where (fromid = ? and toid = ?) or (fromid = ? and toid = ?) order by _id desc limit " + offset + "," + count;
		Cursor cursor = db.rawQuery(sql, new String[]{fromId, toId, toId, fromId});
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ChatMessage message = new ChatMessage();
				// Columns are read by position, so the table's order must stay _id, fromid, toid,
				// time, content, status, isread, duration, type.
				message.id = cursor.getString(0);
				message.fromId = cursor.getString(1);
				message.toId = cursor.getString(2);
				message.time = cursor.getLong(3);
				message.content = cursor.getString(4);
				message.status = cursor.getInt(5);
				message.isRead = cursor.getInt(6);
				message.duration = cursor.getInt(7);
				message.type = cursor.getInt(8);
				messages.add(0, message);
			}
			cursor.close();
		}
		return messages;
	}

	/**
	 * Loads every message in the conversation with an _id above lastId, also returned oldest
	 * first.
	 */
	public static ArrayList<ChatMessage> loadNewerMessages(String fromId, String toId, String lastId, Context context) {
		ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();

		if (fromId == null) {
			return messages;
		}
		if (toId == null) {
			return messages;
		}
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		String selection = "_id > ? and ((fromid = ? and toid = ?) or (fromid = ? and toid = ?))";
		String[] selectionArgs = new String[]{lastId, fromId, toId, toId, fromId};
		Cursor cursor = db.query("chat", null, selection, selectionArgs, null, null, "_id desc", null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ChatMessage message = new ChatMessage();
				message.id = cursor.getString(0);
				message.fromId = cursor.getString(1);
				message.toId = cursor.getString(2);
				message.time = cursor.getLong(3);
				message.content = cursor.getString(4);
				message.status = cursor.getInt(5);
				message.isRead = cursor.getInt(6);
				message.duration = cursor.getInt(7);
				message.type = cursor.getInt(8);
				messages.add(0, message);
			}
			cursor.close();
		}
		return messages;
	}

	public static void insertMessage(ChatMessage message, ContentResolver resolver) {
		ContentValues values = new ContentValues();
		values.put("fromid", message.fromId);
		values.put("toid", message.toId);
		values.put("time", message.time);
		values.put("content", message.content);
		values.put("status", message.status);
		values.put("isread", message.isRead);
		values.put("type", message.type);
		resolver.insert(MyContentProvider.chatUri, values);
	}

	public static void updateStatusAndDuration(ChatMessage message, Context context) {
		ContentValues values = new ContentValues();
		values.put("status", message.status);
		values.put("duration", message.duration);
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		db.update("chat", values, "_id = ?", new String[]{message.id});
	}

	/**
	 * Queues an upload task and passes it a Message obtained from the handler.
	 */
	public static void insertAsync(ChatMessage message, Handler handler) {
		NetClient.execute(new ChatMediaUploadTask(message, handler.obtainMessage()));
	}

	public static void markRead(String messageId, Context context) {
		ContentValues values = new ContentValues();
		values.put("isread", 1);
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		db.update("chat", values, "_id = ?", new String[]{messageId});
	}

	/**
	 * Deletes the row, then the file at the path in content; a failure deleting the file is
	 * ignored.
	 */
	public static void deleteMessage(String content, String messageId, Context context) {
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		db.delete("chat", "_id = ?", new String[]{messageId});
		try {
			new File(content).delete();
		} catch (Exception e) {}
		
	}

	public static void updateMessage(ChatMessage message, Context context) {
		ContentValues values = new ContentValues();
		values.put("status", message.status);
		values.put("duration", message.duration);
		values.put("content", message.content);
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		db.update("chat", values, "_id = ?", new String[]{message.id});
	}

	public static void updateAsync(ChatMessage message, Handler handler) {
		NetClient.execute(new ChatMediaDownloadTask(message, handler.obtainMessage()));
	}

	/**
	 * Removes every message exchanged between the two ids, in both directions.
	 */
	public static void deleteConversation(String from, String to, Context context) {
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		db.delete("chat", "((fromid = ? and toid = ?) or (fromid = ? and toid = ?))", new String[]{from, to, to, from});
	}

}
