/*
 * Keeps one video as 26 string fields and moves it between three forms. The JSON constructor fills
 * it from a server reply, the no-argument constructor gives an empty object for callers to fill by
 * hand, and writeToParcel with the Parcel constructor carries it inside an Intent or Bundle.
 * VideoInfoCreator, reached through CREATOR, calls the Parcel constructor when the framework
 * rebuilds an object. Both parcel methods list the fields in the same order, so adding a field
 * means adding it at the same position in each.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One video, built from JSON, a Parcel or a watch-history row. The JSON keys of the fields kept in
 * the history are its column names (coverUrl is "big", authorName "nickname", playCount "click",
 * gameName "game", gameId "gameid"). A null or absent JSON field becomes an empty string, except
 * playCount, which becomes "0" so that it is always a number. saveTime is set when the video is
 * saved to the history, not read from JSON.
 */
public class VideoInfo
	implements Parcelable
{
	/**
	 * The framework finds this field by its name, CREATOR, when it unparcels a VideoInfo or an
	 * array of them.
	 */
	public static final Parcelable.Creator CREATOR = new VideoInfoCreator();
	public String id;
	public String bid;
	public String title;
	public String coverUrl;
	public String authorName;
	public String playCount;
	public String flower;
	public String flv;
	public String gameName;
	public String gameId;
	public String gameUrl;
	public String tag;
	public String totalTime;
	public String fansCount;
	public String adwords;
	public String quality;
	public String saveTime;
	public String infoFile;
	public String userPic;
	public String badgeUrl;
	public String summary;
	// "1" for a video of another site
	public String externalFlag;
	public String userVideo;
	public String assetId;
	public String sourceId;
	public String link;

	/**
	 * Every field starts null here, so callers must set whatever their screens read.
	 */
	public VideoInfo()
	{
	}

	public VideoInfo(Parcel parcel)
	{
		// Read order must match writeToParcel exactly.
		this.id = parcel.readString();
		this.bid = parcel.readString();
		this.title = parcel.readString();
		this.coverUrl = parcel.readString();
		this.authorName = parcel.readString();
		this.playCount = parcel.readString();
		this.flower = parcel.readString();
		this.flv = parcel.readString();
		this.gameName = parcel.readString();
		this.gameId = parcel.readString();
		this.gameUrl = parcel.readString();
		this.tag = parcel.readString();
		this.totalTime = parcel.readString();
		this.fansCount = parcel.readString();
		this.adwords = parcel.readString();
		this.quality = parcel.readString();
		// A saveTime that was never set was written as null, and readString gives null back, so a
		// null survives the round trip.
		this.saveTime = parcel.readString();
		this.infoFile = parcel.readString();
		this.userPic = parcel.readString();
		this.badgeUrl = parcel.readString();
		this.summary = parcel.readString();
		this.externalFlag = parcel.readString();
		this.userVideo = parcel.readString();
		this.assetId = parcel.readString();
		this.sourceId = parcel.readString();
		this.link = parcel.readString();
	}

	/**
	 * A null object leaves every field null. A JSONException stops parsing at the failing field.
	 */
	public VideoInfo(JSONObject json)
	{
		if (json == null)
			return;
		try
		{
			// isNull is true both for a missing key and for a JSON null. getString turns a number
			// into text, so "id": 42 gives "42".
			this.id = json.isNull("id") ? "" : json.getString("id");
			this.bid = json.isNull("bid") ? "" : json.getString("bid");
			this.title = json.isNull("title") ? "" : json.getString("title");
			this.coverUrl = json.isNull("big") ? "" : json.getString("big");
			this.authorName = json.isNull("nickname") ? "" : json.getString("nickname");
			// A missing "click" gives "0", and "click": 1500 gives "1500".
			this.playCount = json.isNull("click") ? "0" : json.getString("click");
			this.flower = json.isNull("flower") ? "" : json.getString("flower");
			this.flv = json.isNull("flv") ? "" : json.getString("flv");
			this.gameName = json.isNull("game") ? "" : json.getString("game");
			this.gameId = json.isNull("gameid") ? "" : json.getString("gameid");
			this.gameUrl = json.isNull("gameUrl") ? "" : json.getString("gameUrl");
			this.tag = json.isNull("tag") ? "" : json.getString("tag");
			this.totalTime = json.isNull("totalTime") ? "" : json.getString("totalTime");
			this.fansCount = json.isNull("fansCount") ? "" : json.getString("fansCount");
			this.adwords = json.isNull("adwords") ? "" : json.getString("adwords");
			this.quality = json.isNull("quality") ? "" : json.getString("quality");
			this.infoFile = json.isNull("infoFile") ? "" : json.getString("infoFile");
			this.userPic = json.isNull("userPic") ? "" : json.getString("userPic");
			this.badgeUrl = json.isNull("badge") ? "" : json.getString("badge");
			this.summary = json.isNull("summary") ? "" : json.getString("summary");
			// The JSON keys read here and for sourceId ("zhanwai", "zwtype") differ from the field
			// names, so a search by field name will not find them.
			this.externalFlag = json.isNull("zhanwai") ? "" : json.getString("zhanwai");
			this.userVideo = json.isNull("uservideo") ? "" : json.getString("uservideo");
			this.assetId = json.isNull("assetid") ? "" : json.getString("assetid");
			this.sourceId = json.isNull("zwtype") ? "" : json.getString("zwtype");
			this.link = json.isNull("link") ? "" : json.getString("link");
		}
		catch (JSONException e)
		{
			// The fields before the failing one keep their values and the rest stay null. The
			// object is still returned, so callers get it partly filled and are not told.
			e.printStackTrace();
		}
	}

	/**
	 * No field holds a file descriptor, so no content flags are reported.
	 */
	public int describeContents()
	{
		return 0;
	}

	/**
	 * flags is not used. Every field goes out as a nullable string, one after another, with no
	 * count or field names, so only the slot order tells them apart.
	 */
	public void writeToParcel(Parcel parcel, int flags)
	{
		parcel.writeString(this.id);
		parcel.writeString(this.bid);
		parcel.writeString(this.title);
		parcel.writeString(this.coverUrl);
		parcel.writeString(this.authorName);
		parcel.writeString(this.playCount);
		parcel.writeString(this.flower);
		parcel.writeString(this.flv);
		parcel.writeString(this.gameName);
		parcel.writeString(this.gameId);
		parcel.writeString(this.gameUrl);
		parcel.writeString(this.tag);
		parcel.writeString(this.totalTime);
		parcel.writeString(this.fansCount);
		parcel.writeString(this.adwords);
		parcel.writeString(this.quality);
		// saveTime has its own slot here even though the JSON constructor never sets it.
		parcel.writeString(this.saveTime);
		parcel.writeString(this.infoFile);
		parcel.writeString(this.userPic);
		parcel.writeString(this.badgeUrl);
		parcel.writeString(this.summary);
		parcel.writeString(this.externalFlag);
		parcel.writeString(this.userVideo);
		parcel.writeString(this.assetId);
		parcel.writeString(this.sourceId);
		parcel.writeString(this.link);
	}
}
