package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The home screen's ad slot: its picture and the link a tap opens.
 */
public class Adindex
	implements Parcelable
{
	public static final Parcelable.Creator CREATOR = new AdindexCreator();
	public String id;
	public String pic;
	public String url;

	public Adindex(Parcel parcel)
	{
		// Read order must match writeToParcel exactly.
		this.id = parcel.readString();
		this.pic = parcel.readString();
		this.url = parcel.readString();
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
	}
}
