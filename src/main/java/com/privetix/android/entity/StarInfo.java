package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One star of the star tab: name, picture and the URL of the star's page. followed is set from
 * the follow marks of the logged-in user.
 */
public class StarInfo
	implements Parcelable
{
	public static final Parcelable.Creator CREATOR = new StarInfoCreator();
	String id;
	String name;
	String pic;
	String url;
	public boolean followed;

	public StarInfo(Parcel parcel)
	{
		// Read order must match writeToParcel exactly.
		this.id = parcel.readString();
		this.name = parcel.readString();
		this.pic = parcel.readString();
		this.url = parcel.readString();
		this.followed = parcel.readInt() == 1;
	}

	/**
	 * A null object leaves every field null. A null or absent field becomes an empty string; a
	 * JSONException stops parsing at the failing field.
	 */
	public StarInfo(JSONObject json)
	{
		if (json == null)
			return;
		try
		{
			this.id = json.isNull("id") ? "" : json.getString("id");
			this.name = json.isNull("name") ? "" : json.getString("name");
			this.pic = json.isNull("pic") ? "" : json.getString("pic");
			this.url = json.isNull("url") ? "" : json.getString("url");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	public String getId()
	{
		return this.id;
	}

	public String getName()
	{
		return this.name;
	}

	public String getPic()
	{
		return this.pic;
	}

	public String getUrl()
	{
		return this.url;
	}

	public int describeContents()
	{
		return 0;
	}

	/**
	 * Any change to this order must be mirrored in the Parcel constructor.
	 */
	public void writeToParcel(Parcel parcel, int flags)
	{
		parcel.writeString(this.id);
		parcel.writeString(this.name);
		parcel.writeString(this.pic);
		parcel.writeString(this.url);
		parcel.writeInt(this.followed ? 1 : 0);
	}
}
