/*
 * Holds one item's id, title, picture and URL, and passes them through a Parcel as four strings in
 * a fixed order, read back by the Parcel constructor.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One DNF game info item.
 */
public class DNFInfo
	implements Parcelable
{
	public static final Parcelable.Creator CREATOR = new DNFInfoCreator();
	public String id;
	public String title;
	public String pic;
	public String url;

	public DNFInfo(Parcel parcel)
	{
		// Read order must match writeToParcel exactly.
		this.id = parcel.readString();
		this.title = parcel.readString();
		this.pic = parcel.readString();
		this.url = parcel.readString();
	}

	/**
	 * Zero says the parcel holds no file descriptors, which is true since only strings are
	 * written.
	 */
	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel(Parcel parcel, int flags)
	{
		parcel.writeString(this.id);
		parcel.writeString(this.title);
		parcel.writeString(this.pic);
		parcel.writeString(this.url);
	}
}
