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

	public VideoInfo()
	{
	}

	public VideoInfo(Parcel paramParcel)
	{
		// Read order must match writeToParcel exactly.
		this.id = paramParcel.readString();
		this.bid = paramParcel.readString();
		this.title = paramParcel.readString();
		this.coverUrl = paramParcel.readString();
		this.authorName = paramParcel.readString();
		this.playCount = paramParcel.readString();
		this.flower = paramParcel.readString();
		this.flv = paramParcel.readString();
		this.gameName = paramParcel.readString();
		this.gameId = paramParcel.readString();
		this.gameUrl = paramParcel.readString();
		this.tag = paramParcel.readString();
		this.totalTime = paramParcel.readString();
		this.fansCount = paramParcel.readString();
		this.adwords = paramParcel.readString();
		this.quality = paramParcel.readString();
		this.saveTime = paramParcel.readString();
		this.infoFile = paramParcel.readString();
		this.userPic = paramParcel.readString();
		this.badgeUrl = paramParcel.readString();
		this.summary = paramParcel.readString();
		this.externalFlag = paramParcel.readString();
		this.userVideo = paramParcel.readString();
		this.assetId = paramParcel.readString();
		this.sourceId = paramParcel.readString();
		this.link = paramParcel.readString();
	}

	/**
	 * A null object leaves every field null. A JSONException stops parsing at the failing field.
	 */
	public VideoInfo(JSONObject paramJSONObject)
	{
		if (paramJSONObject == null)
			return;
		try
		{
			this.id = paramJSONObject.isNull("id") ? "" : paramJSONObject.getString("id");
			this.bid = paramJSONObject.isNull("bid") ? "" : paramJSONObject.getString("bid");
			this.title = paramJSONObject.isNull("title") ? "" : paramJSONObject.getString("title");
			this.coverUrl = paramJSONObject.isNull("big") ? "" : paramJSONObject.getString("big");
			this.authorName = paramJSONObject.isNull("nickname") ? "" : paramJSONObject.getString("nickname");
			this.playCount = paramJSONObject.isNull("click") ? "0" : paramJSONObject.getString("click");
			this.flower = paramJSONObject.isNull("flower") ? "" : paramJSONObject.getString("flower");
			this.flv = paramJSONObject.isNull("flv") ? "" : paramJSONObject.getString("flv");
			this.gameName = paramJSONObject.isNull("game") ? "" : paramJSONObject.getString("game");
			this.gameId = paramJSONObject.isNull("gameid") ? "" : paramJSONObject.getString("gameid");
			this.gameUrl = paramJSONObject.isNull("gameUrl") ? "" : paramJSONObject.getString("gameUrl");
			this.tag = paramJSONObject.isNull("tag") ? "" : paramJSONObject.getString("tag");
			this.totalTime = paramJSONObject.isNull("totalTime") ? "" : paramJSONObject.getString("totalTime");
			this.fansCount = paramJSONObject.isNull("fansCount") ? "" : paramJSONObject.getString("fansCount");
			this.adwords = paramJSONObject.isNull("adwords") ? "" : paramJSONObject.getString("adwords");
			this.quality = paramJSONObject.isNull("quality") ? "" : paramJSONObject.getString("quality");
			this.infoFile = paramJSONObject.isNull("infoFile") ? "" : paramJSONObject.getString("infoFile");
			this.userPic = paramJSONObject.isNull("userPic") ? "" : paramJSONObject.getString("userPic");
			this.badgeUrl = paramJSONObject.isNull("badge") ? "" : paramJSONObject.getString("badge");
			this.summary = paramJSONObject.isNull("summary") ? "" : paramJSONObject.getString("summary");
			this.externalFlag = paramJSONObject.isNull("zhanwai") ? "" : paramJSONObject.getString("zhanwai");
			this.userVideo = paramJSONObject.isNull("uservideo") ? "" : paramJSONObject.getString("uservideo");
			this.assetId = paramJSONObject.isNull("assetid") ? "" : paramJSONObject.getString("assetid");
			this.sourceId = paramJSONObject.isNull("zwtype") ? "" : paramJSONObject.getString("zwtype");
			this.link = paramJSONObject.isNull("link") ? "" : paramJSONObject.getString("link");
		}
		catch (JSONException localJSONException)
		{
			localJSONException.printStackTrace();
		}
	}

	public int describeContents()
	{
		return 0;
	}

	/**
	 * Any change to this order must be mirrored in the Parcel constructor.
	 */
	public void writeToParcel(Parcel paramParcel, int paramInt)
	{
		paramParcel.writeString(this.id);
		paramParcel.writeString(this.bid);
		paramParcel.writeString(this.title);
		paramParcel.writeString(this.coverUrl);
		paramParcel.writeString(this.authorName);
		paramParcel.writeString(this.playCount);
		paramParcel.writeString(this.flower);
		paramParcel.writeString(this.flv);
		paramParcel.writeString(this.gameName);
		paramParcel.writeString(this.gameId);
		paramParcel.writeString(this.gameUrl);
		paramParcel.writeString(this.tag);
		paramParcel.writeString(this.totalTime);
		paramParcel.writeString(this.fansCount);
		paramParcel.writeString(this.adwords);
		paramParcel.writeString(this.quality);
		paramParcel.writeString(this.saveTime);
		paramParcel.writeString(this.infoFile);
		paramParcel.writeString(this.userPic);
		paramParcel.writeString(this.badgeUrl);
		paramParcel.writeString(this.summary);
		paramParcel.writeString(this.externalFlag);
		paramParcel.writeString(this.userVideo);
		paramParcel.writeString(this.assetId);
		paramParcel.writeString(this.sourceId);
		paramParcel.writeString(this.link);
	}
}
