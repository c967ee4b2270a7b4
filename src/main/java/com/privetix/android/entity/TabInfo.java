package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tab of the main screen from the menu JSON (menu.tab[]). type picks the tab's screen
 * (1 video grid, 2 stars, 3 articles, 4 live shows, 5 and 6 videos, 7 heroes); url holds "appver".
 */
public class TabInfo
	implements Parcelable
{
	public static final Parcelable.Creator CREATOR = new TabInfoCreator();
	public String id;
	public String name;
	public String title;
	public String type;
	public String url;

	public TabInfo(Parcel parcel)
	{
		// Read order must match writeToParcel exactly.
		this.id = parcel.readString();
		this.name = parcel.readString();
		this.title = parcel.readString();
		this.type = parcel.readString();
		this.url = parcel.readString();
	}

	/**
	 * A null object leaves every field null. A null or absent field becomes an empty string; a
	 * JSONException stops parsing at the failing field.
	 */
	public TabInfo(JSONObject json)
	{
		if (json == null)
			return;
		try
		{
			this.id = json.isNull("id") ? "" : json.getString("id");
			this.name = json.isNull("name") ? "" : json.getString("name");
			this.title = json.isNull("title") ? "" : json.getString("title");
			this.type = json.isNull("type") ? "" : json.getString("type");
			this.url = json.isNull("url") ? "" : json.getString("url");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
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
		parcel.writeString(this.title);
		parcel.writeString(this.type);
		parcel.writeString(this.url);
	}
}
