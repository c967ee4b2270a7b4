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

	public StarInfo(Parcel paramParcel)
	{
		// Read order must match writeToParcel exactly.
		this.id = paramParcel.readString();
		this.name = paramParcel.readString();
		this.pic = paramParcel.readString();
		this.url = paramParcel.readString();
		this.followed = paramParcel.readInt() == 1;
	}

	/**
	 * A null object leaves every field null. A null or absent field becomes an empty string; a
	 * JSONException stops parsing at the failing field.
	 */
	public StarInfo(JSONObject paramJSONObject)
	{
		if (paramJSONObject == null)
			return;
		try
		{
			this.id = paramJSONObject.isNull("id") ? "" : paramJSONObject.getString("id");
			this.name = paramJSONObject.isNull("name") ? "" : paramJSONObject.getString("name");
			this.pic = paramJSONObject.isNull("pic") ? "" : paramJSONObject.getString("pic");
			this.url = paramJSONObject.isNull("url") ? "" : paramJSONObject.getString("url");
		}
		catch (JSONException localJSONException)
		{
			localJSONException.printStackTrace();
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
	public void writeToParcel(Parcel paramParcel, int paramInt)
	{
		paramParcel.writeString(this.id);
		paramParcel.writeString(this.name);
		paramParcel.writeString(this.pic);
		paramParcel.writeString(this.url);
		paramParcel.writeInt(this.followed ? 1 : 0);
	}
}
