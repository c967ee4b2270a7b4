package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One recommended app: its name, icon, size and description, its package and its APK's URL.
 */
public class AppsInfo
	implements Parcelable
{
	public static final Parcelable.Creator CREATOR = new AppsInfoCreator(null);
	public String name;
	public String icon;
	public String size;
	public String description;
	public String packageName;
	public String downloadUrl;

	public AppsInfo(Parcel parcel)
	{
		// Read order must match writeToParcel exactly.
		this.name = parcel.readString();
		this.icon = parcel.readString();
		this.size = parcel.readString();
		this.description = parcel.readString();
		this.packageName = parcel.readString();
		this.downloadUrl = parcel.readString();
	}

	/**
	 * A null object leaves every field null. A null or absent field becomes an empty string; a
	 * JSONException stops parsing at the failing field.
	 */
	public AppsInfo(JSONObject json)
	{
		if (json == null)
			return;
		try
		{
			this.name = json.isNull("name") ? "" : json.getString("name");
			this.icon = json.isNull("icon") ? "" : json.getString("icon");
			this.size = json.isNull("size") ? "" : json.getString("size");
			this.description = json.isNull("description") ? "" : json.getString("description");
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
		parcel.writeString(this.name);
		parcel.writeString(this.icon);
		parcel.writeString(this.size);
		parcel.writeString(this.description);
		parcel.writeString(this.packageName);
		parcel.writeString(this.downloadUrl);
	}
}
