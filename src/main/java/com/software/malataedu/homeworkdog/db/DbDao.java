package com.software.malataedu.homeworkdog.db;

import android.database.Cursor;

/**
 * Reads and writes the history of viewed questions.
 */
public class DbDao {

	private final SqliteHelper mHelper;

	public DbDao(SqliteHelper helper) {
		mHelper = helper;
	}

	/**
	 * Every record as columns id, title, time, the newest first.
	 */
	public Cursor query() {
		return mHelper.getReadableDatabase().rawQuery("SELECT id, title, time FROM "
				+ SqliteHelper.TABLE_RECORD + " ORDER BY time DESC, _id DESC", null);
	}

	/**
	 * The title recorded for that question, or null when there is none.
	 */
	public String query(int id) {
		Cursor cursor = mHelper.getReadableDatabase().rawQuery("SELECT title FROM "
				+ SqliteHelper.TABLE_RECORD + " WHERE id = ?", new String[] { String.valueOf(id) });
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	public void insert(int id, String title, String time) {
		mHelper.getWritableDatabase().execSQL("INSERT INTO " + SqliteHelper.TABLE_RECORD
				+ " (id, title, time) VALUES (?, ?, ?)", new Object[] { id, title, time });
	}

	public void delete(int id) {
		mHelper.getWritableDatabase().execSQL("DELETE FROM " + SqliteHelper.TABLE_RECORD
				+ " WHERE id = ?", new Object[] { id });
	}
}
