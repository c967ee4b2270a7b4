package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The ad played before a video: its picture, the link a tap opens and the seconds it lasts.
 */
public class Adplaystart
	implements Parcelable
{
	public static final Parcelable.Creator CREATOR = new AdplaystartCreator();
	public String id;
	public String pic;
	public String url;
	public String time;

	public Adplaystart(Parcel paramParcel)
	{
		// Read order must match writeToParcel exactly.
		this.id = paramParcel.readString();
		this.pic = paramParcel.readString();
		this.url = paramParcel.readString();
		this.time = paramParcel.readString();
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
		paramParcel.writeString(this.pic);
		paramParcel.writeString(this.url);
		paramParcel.writeString(this.time);
	}
}
