package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One CF game info item.
 */
public class CFInfo
	implements Parcelable
{
	public static final Parcelable.Creator CREATOR = new CFInfoCreator();
	public String id;
	public String title;
	public String pic;
	public String url;

	public CFInfo(Parcel paramParcel)
	{
		// Read order must match writeToParcel exactly.
		this.id = paramParcel.readString();
		this.title = paramParcel.readString();
		this.pic = paramParcel.readString();
		this.url = paramParcel.readString();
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
		paramParcel.writeString(this.pic);
		paramParcel.writeString(this.url);
	}
}
