package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the sliding drawer from the menu JSON (menu.chouti[]). type picks what a tap
 * opens; packageName, downloadUrl and name are an app's to open or download.
 */
public class ChoutiInfo
	implements Parcelable
{
	public static final Parcelable.Creator CREATOR = new ChoutiInfoCreator();
	public String id;
	public String title;
	public String url;
	public String type;
	public String name;
	public String iconUrl;
	public String packageName;
	public String downloadUrl;

	public ChoutiInfo()
	{
	}

	public ChoutiInfo(Parcel parcel)
	{
		// Read order must match writeToParcel exactly.
		this.id = parcel.readString();
		this.title = parcel.readString();
		this.url = parcel.readString();
		this.type = parcel.readString();
		this.name = parcel.readString();
		this.iconUrl = parcel.readString();
		this.packageName = parcel.readString();
		this.downloadUrl = parcel.readString();
	}

	/**
	 * A null object leaves every field null. A null or absent field becomes an empty string; a
	 * JSONException stops parsing at the failing field.
	 */
	public ChoutiInfo(JSONObject json)
	{
		if (json == null)
			return;
		try
		{
			this.id = json.isNull("id") ? "" : json.getString("id");
			this.title = json.isNull("title") ? "" : json.getString("title");
			this.url = json.isNull("url") ? "" : json.getString("url");
			this.type = json.isNull("type") ? "" : json.getString("type");
			this.name = json.isNull("name") ? "" : json.getString("name");
			this.iconUrl = json.isNull("iconUrl") ? "" : json.getString("iconUrl");
			this.packageName = json.isNull("packageName") ? "" : json.getString("packageName");
			this.downloadUrl = json.isNull("downloadUrl") ? "" : json.getString("downloadUrl");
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
		parcel.writeString(this.title);
		parcel.writeString(this.url);
		parcel.writeString(this.type);
		parcel.writeString(this.name);
		parcel.writeString(this.iconUrl);
		parcel.writeString(this.packageName);
		parcel.writeString(this.downloadUrl);
	}
}
