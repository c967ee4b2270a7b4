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

	public AnchorInfo(Parcel paramParcel)
	{
		// Read order must match writeToParcel exactly.
		this.id = paramParcel.readString();
		this.name = paramParcel.readString();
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
		paramParcel.writeString(this.name);
		paramParcel.writeString(this.pic);
		paramParcel.writeString(this.url);
	}
}
