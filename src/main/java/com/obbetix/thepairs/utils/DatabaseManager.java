/*
 * Stores finished games as rows of turns, minutes and seconds in one SQLite table and reads them
 * back as Achievement objects. One shared helper lives in a static field: init must run before
 * getInstance, which otherwise returns null, and a repeated init closes the previous helper first.
 * addAchievement writes a row through the writable database, and getList reads every row back
 * ordered by the autoincrement id, so the list keeps insertion order.
 */
package com.obbetix.thepairs.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obbetix.thepairs.entities.Achievement;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the finished games in the app's SQLite database.
 */
public class DatabaseManager extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "thepairs.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE = "achievements";

	private static DatabaseManager instance;

	private DatabaseManager(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static void init(Context context) {
		if (instance != null)
			instance.close();
		// The application context lives as long as the app, so the static instance keeps no
		// activity alive after that screen is destroyed.
		instance = new DatabaseManager(context.getApplicationContext());
	}

	public static DatabaseManager getInstance() {
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The autoincrement id is never read back; it serves only as the sort key that keeps
		// getList in insertion order.
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " turns INTEGER, minutes INTEGER, seconds INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// Stores the values, so the caller may reuse the object afterwards.
	public void addAchievement(Achievement achie) {
		ContentValues values = new ContentValues();
		values.put("turns", achie.getTurns());
		values.put("minutes", achie.getMinutes());
		values.put("seconds", achie.getSeconds());
		getWritableDatabase().insert(TABLE, null, values);
	}

	// Every saved game, oldest first.
	public List<Achievement> getList() {
		List<Achievement> list = new ArrayList<Achievement>();
		Cursor cursor = getReadableDatabase().query(TABLE,
				new String[] { "turns", "minutes", "seconds" }, null, null, null, null, "id");
		try {
			while (cursor.moveToNext()) {
				Achievement achie = new Achievement();
				achie.setTurns(cursor.getInt(0));
				achie.setMinutes(cursor.getInt(1));
				achie.setSeconds(cursor.getInt(2));
				list.add(achie);
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
