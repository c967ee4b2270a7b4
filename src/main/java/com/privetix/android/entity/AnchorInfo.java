/*
 * Carries an anchor's id, name, picture and URL between components as four strings in a Parcel,
 * rebuilt by the Parcel constructor in the order they were written.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A live-show anchor.
 */
public class AnchorInfo
	implements Parcelable
{
	public static final Parcelable.Creator CREATOR = new AnchorInfoCreator();
	public String id;
	public String name;
	public String pic;
	public String url;

	public AnchorInfo(Parcel parcel)
	{
		// Read order must match writeToParcel exactly.
		this.id = parcel.readString();
		this.name = parcel.readString();
		this.pic = parcel.readString();
		this.url = parcel.readString();
	}

	public int describeContents()
	{
		return 0;
	}

	/**
	 * Flags are ignored. A null field is written as a null string and reads back as null, so
	 * nothing here needs defaults.
	 */
	public void writeToParcel(Parcel parcel, int flags)
	{
		parcel.writeString(this.id);
		parcel.writeString(this.name);
		parcel.writeString(this.pic);
		parcel.writeString(this.url);
	}
}
