package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video's author, named as the video names its author.
 */
public class AuthorInfo
	implements Parcelable
{
	public static final Parcelable.Creator CREATOR = new AuthorInfoCreator();
	public String bid;
	public String nickname;
	public String userPic;

	public AuthorInfo(Parcel paramParcel)
	{
		// Read order must match writeToParcel exactly.
		this.bid = paramParcel.readString();
		this.nickname = paramParcel.readString();
		this.userPic = paramParcel.readString();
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
		paramParcel.writeString(this.bid);
		paramParcel.writeString(this.nickname);
		paramParcel.writeString(this.userPic);
	}
}
