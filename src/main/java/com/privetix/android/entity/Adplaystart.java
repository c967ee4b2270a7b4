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

	public Adplaystart(Parcel parcel)
	{
		// Read order must match writeToParcel exactly.
		this.id = parcel.readString();
		this.pic = parcel.readString();
		this.url = parcel.readString();
		this.time = parcel.readString();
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
		parcel.writeString(this.pic);
		parcel.writeString(this.url);
		parcel.writeString(this.time);
	}
}
