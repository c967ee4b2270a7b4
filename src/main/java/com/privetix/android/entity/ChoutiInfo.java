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

	public ChoutiInfo(Parcel paramParcel)
	{
		// Read order must match writeToParcel exactly.
		this.id = paramParcel.readString();
		this.title = paramParcel.readString();
		this.url = paramParcel.readString();
		this.type = paramParcel.readString();
		this.name = paramParcel.readString();
		this.iconUrl = paramParcel.readString();
		this.packageName = paramParcel.readString();
		this.downloadUrl = paramParcel.readString();
	}

	/**
	 * A null object leaves every field null. A null or absent field becomes an empty string; a
	 * JSONException stops parsing at the failing field.
	 */
	public ChoutiInfo(JSONObject paramJSONObject)
	{
		if (paramJSONObject == null)
			return;
		try
		{
			this.id = paramJSONObject.isNull("id") ? "" : paramJSONObject.getString("id");
			this.title = paramJSONObject.isNull("title") ? "" : paramJSONObject.getString("title");
			this.url = paramJSONObject.isNull("url") ? "" : paramJSONObject.getString("url");
			this.type = paramJSONObject.isNull("type") ? "" : paramJSONObject.getString("type");
			this.name = paramJSONObject.isNull("name") ? "" : paramJSONObject.getString("name");
			this.iconUrl = paramJSONObject.isNull("iconUrl") ? "" : paramJSONObject.getString("iconUrl");
			this.packageName = paramJSONObject.isNull("packageName") ? "" : paramJSONObject.getString("packageName");
			this.downloadUrl = paramJSONObject.isNull("downloadUrl") ? "" : paramJSONObject.getString("downloadUrl");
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
		paramParcel.writeString(this.title);
		paramParcel.writeString(this.url);
		paramParcel.writeString(this.type);
		paramParcel.writeString(this.name);
		paramParcel.writeString(this.iconUrl);
		paramParcel.writeString(this.packageName);
		paramParcel.writeString(this.downloadUrl);
	}
}
