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

	public TabInfo(Parcel paramParcel)
	{
		// Read order must match writeToParcel exactly.
		this.id = paramParcel.readString();
		this.name = paramParcel.readString();
		this.title = paramParcel.readString();
		this.type = paramParcel.readString();
		this.url = paramParcel.readString();
	}

	/**
	 * A null object leaves every field null. A null or absent field becomes an empty string; a
	 * JSONException stops parsing at the failing field.
	 */
	public TabInfo(JSONObject paramJSONObject)
	{
		if (paramJSONObject == null)
			return;
		try
		{
			this.id = paramJSONObject.isNull("id") ? "" : paramJSONObject.getString("id");
			this.name = paramJSONObject.isNull("name") ? "" : paramJSONObject.getString("name");
			this.title = paramJSONObject.isNull("title") ? "" : paramJSONObject.getString("title");
			this.type = paramJSONObject.isNull("type") ? "" : paramJSONObject.getString("type");
			this.url = paramJSONObject.isNull("url") ? "" : paramJSONObject.getString("url");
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
		paramParcel.writeString(this.name);
		paramParcel.writeString(this.title);
		paramParcel.writeString(this.type);
		paramParcel.writeString(this.url);
	}
}
