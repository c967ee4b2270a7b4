/*
 * Keeps a capped history of saved videos in the video_info table. The constructor opens one
 * writable database, which every method shares until close is called. saveVideo evicts the
 * lowest-_id row when the table already holds maxCount rows and the video's id is new. It then
 * deletes any row with the same id and inserts, so a resaved video moves to the newest position.
 * getAllVideos maps each row back to a VideoInfo, and recreateTable drops the table and rebuilds
 * it with the helper's schema.
 */
package com.privetix.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.privetix.android.entity.VideoInfo;

import java.util.ArrayList;

public class VideoInfoDbManager {
	
	private SQLiteDatabase database;
	private VideoDatabaseHelper dbHelper;
	final String logTag = "DBManager";
	/**
	 * Row cap enforced by saveVideo: with 40 rows stored, saving a 41st distinct video first
	 * deletes the oldest one.
	 */
	public int maxCount = 40;
	
	public VideoInfoDbManager(Context context) {
		dbHelper = new VideoDatabaseHelper(context);
		database = dbHelper.getWritableDatabase();
	}
	
	/**
	 * Scans every row, comparing the id column with video.id; rows with a null id are skipped, and
	 * a null video gives false.
	 */
	private boolean hasVideo(VideoInfo video) {
		boolean result = false;
		if (video != null) {
			Cursor cursor = queryAllCursor();
			while (cursor.moveToNext()) {
				String id = cursor.getString(cursor.getColumnIndex("id"));
				if (id == null)
					continue;
				
				if (id.equals(video.id)) {
					result = true;
					break;
				}
			}
			cursor.close();
		}
		
		return result;
	}

	/**
	 * Copies each column into its matching VideoInfo field, for example big into coverUrl, click
	 * into playCount and nickname into authorName.
	 */
	public ArrayList getAllVideos() {
		ArrayList result = new ArrayList();
		Cursor cursor = queryAllCursor();
		
		while (cursor.moveToNext()) {
			VideoInfo video = new VideoInfo();
			video.id = cursor.getString(cursor.getColumnIndex("id"));
			video.adwords = cursor.getString(cursor.getColumnIndex("adwords"));
			video.bid = cursor.getString(cursor.getColumnIndex("bid"));
			video.coverUrl = cursor.getString(cursor.getColumnIndex("big"));
			video.playCount = cursor.getString(cursor.getColumnIndex("click"));
			video.fansCount = cursor.getString(cursor.getColumnIndex("fansCount"));
			video.flower = cursor.getString(cursor.getColumnIndex("flower"));
			video.flv = cursor.getString(cursor.getColumnIndex("flv"));
			video.gameName = cursor.getString(cursor.getColumnIndex("game"));
			video.gameId = cursor.getString(cursor.getColumnIndex("gameid"));
			video.gameUrl = cursor.getString(cursor.getColumnIndex("gameUrl"));
			video.infoFile = cursor.getString(cursor.getColumnIndex("infoFile"));
			video.authorName = cursor.getString(cursor.getColumnIndex("nickname"));
			video.quality = cursor.getString(cursor.getColumnIndex("quality"));
			video.saveTime = cursor.getString(cursor.getColumnIndex("saveTime"));
			video.tag = cursor.getString(cursor.getColumnIndex("tag"));
			video.title = cursor.getString(cursor.getColumnIndex("title"));
			video.totalTime = cursor.getString(cursor.getColumnIndex("totalTime"));
			video.userPic = cursor.getString(cursor.getColumnIndex("userPic"));
			result.add(video);
		}
		cursor.close();
		
		return result;
	}
	
	public void deleteOldest(int count) {
		// The smallest _id values are the earliest inserts, so limit count removes that many of
		// the oldest rows; count is concatenated into the SQL text.
		String sql = "delete from video_info where _id in " + 
	    "(select _id from video_info order by _id limit " + count + ")";
		database.execSQL(sql);
	}

	public void saveVideo(VideoInfo video) {
		if (video != null) {
			Cursor cursor = queryAllCursor();
			int count = cursor.getCount();
			cursor.close();
			// Eviction happens only for a new id, because replacing an existing video deletes its
			// old row below and the count stays at the cap.
			if (count >= maxCount && !hasVideo(video))
				deleteOldest(1);
			
			// Deleting before inserting gives the video a fresh, highest _id rather than updating
			// its row in place.
			if (hasVideo(video))
				deleteVideo(video);
			
			ContentValues values = new ContentValues();
			values.put("id", video.id);
			values.put("bid", video.bid);
			values.put("title", video.title);
			values.put("big", video.coverUrl);
			values.put("nickname", video.authorName);
			values.put("click", video.playCount);
			values.put("flower", video.flower);
			values.put("flv", video.flv);
			values.put("game", video.gameName);
			values.put("gameid", video.gameId);
			values.put("gameUrl", video.gameUrl);
			values.put("tag", video.tag);
			values.put("totalTime", video.totalTime);
			values.put("fansCount", video.fansCount);
			values.put("adwords", video.adwords);
			values.put("quality", video.quality);
			values.put("saveTime", video.saveTime);
			values.put("infoFile", video.infoFile);
			values.put("userPic", video.userPic);
			// insert returns the new row id, or -1 if the insert failed.
			long res = database.insert("video_info", null, values);
			Log.e(logTag, "DB insert res == " + res);
		}
	}

	public Cursor queryAllCursor() {
		return database.rawQuery("SELECT * FROM video_info", null);
	}

	public void deleteVideo(VideoInfo video) {
		if (video != null)
			database.delete("video_info", "id == ?", new String[] { String.valueOf(video.id) });
	}

	public void close() {
		database.close();
	}
	
	/**
	 * Deletes all saved rows; the create statement must match VideoDatabaseHelper.onCreate so that
	 * both paths build the same schema.
	 */
	public void recreateTable() {
		database.execSQL("DROP TABLE IF EXISTS video_info");
		database.execSQL("CREATE TABLE IF NOT EXISTS video_info(" 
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
}
