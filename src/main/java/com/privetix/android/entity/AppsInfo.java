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

	public AppsInfo(Parcel paramParcel)
	{
		// Read order must match writeToParcel exactly.
		this.name = paramParcel.readString();
		this.icon = paramParcel.readString();
		this.size = paramParcel.readString();
		this.description = paramParcel.readString();
		this.packageName = paramParcel.readString();
		this.downloadUrl = paramParcel.readString();
	}

	/**
	 * A null object leaves every field null. A null or absent field becomes an empty string; a
	 * JSONException stops parsing at the failing field.
	 */
	public AppsInfo(JSONObject paramJSONObject)
	{
		if (paramJSONObject == null)
			return;
		try
		{
			this.name = paramJSONObject.isNull("name") ? "" : paramJSONObject.getString("name");
			this.icon = paramJSONObject.isNull("icon") ? "" : paramJSONObject.getString("icon");
			this.size = paramJSONObject.isNull("size") ? "" : paramJSONObject.getString("size");
			this.description = paramJSONObject.isNull("description") ? "" : paramJSONObject.getString("description");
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
		paramParcel.writeString(this.name);
		paramParcel.writeString(this.icon);
		paramParcel.writeString(this.size);
		paramParcel.writeString(this.description);
		paramParcel.writeString(this.packageName);
		paramParcel.writeString(this.downloadUrl);
	}
}
