/*
 * Creates and versions the SQLite file privetix.db. It holds a video_info table with one text
 * column per VideoInfo field plus an autoincrement _id.
 */
package com.privetix.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VideoDatabaseHelper extends SQLiteOpenHelper {

	public VideoDatabaseHelper(Context context) {
		super(context, "privetix.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The autoincrement _id records insertion order, which VideoInfoDbManager.deleteOldest
		// uses to find the earliest rows.
		db.execSQL("CREATE TABLE IF NOT EXISTS video_info(" 
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "id TEXT, " + "bid TEXT, " + "title TEXT, "
				+ "big TEXT, " + "nickname TEXT, " + "click TEXT, "
				+ "flower TEXT, " + "flv TEXT, " + "game TEXT, " 
				+ "gameid TEXT, "
				+ "gameUrl TEXT, " + "tag TEXT, " + "totalTime TEXT, "
				+ "fansCount TEXT, " 
				+ "adwords TEXT, " + "quality TEXT, "
				+ "saveTime TEXT, " 
				+ "infoFile TEXT, " + "userPic TEXT" 
				+ ")");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs only when the version given to the constructor is higher than the stored one, and
		// then adds a column named other.
		db.execSQL("ALTER TABLE video_info ADD COLUMN other STRING");
	}
}
