package com.pribera.android.games.lib.misc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Named settings in their own database file, one integer value per name (booleans as 1/0).
 */
public class DatabaseSystem {

	private static final String DATABASE_NAME = "system.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_SETTINGS = "settings";

	private final SQLiteOpenHelper _helper;

	public DatabaseSystem(Context context) {
		_helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE_SETTINGS + " (name TEXT PRIMARY KEY, value INTEGER NOT NULL)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public void settingNew(String name, boolean value) {
		settingNew(name, value ? 1 : 0);
	}

	/**
	 * Inserts the setting, or replaces its value when the name exists.
	 */
	public void settingNew(String name, int value) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("value", value);
		_helper.getWritableDatabase().insertWithOnConflict(TABLE_SETTINGS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * False when the name was never saved.
	 */
	public boolean settingFindBoolean(String name) {
		return settingFindInt(name) != 0;
	}

	/**
	 * 0 when the name was never saved.
	 */
	public int settingFindInt(String name) {
		Cursor cursor = _helper.getReadableDatabase().query(TABLE_SETTINGS, new String[] { "value" },
				"name = ?", new String[] { name }, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	public void close() {
		_helper.close();
	}
}
