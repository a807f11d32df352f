/*
 * Creates and versions the database holding the viewing history, one row per recorded view in a
 * single table.
 */
package com.software.malataedu.homeworkdog.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: one table of the questions that were viewed.
 */
public class SqliteHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "homeworkdog.db";
	/**
	 * Raising this runs onUpgrade, which drops the history.
	 */
	private static final int DB_VERSION = 1;

	static final String TABLE_RECORD = "browse_record";

	public SqliteHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id keeps each row distinct. id is the question's id and has no uniqueness, so a
		// question can appear in several rows.
		db.execSQL("CREATE TABLE " + TABLE_RECORD + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " id INTEGER, title TEXT, time TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECORD);
		onCreate(db);
	}
}
