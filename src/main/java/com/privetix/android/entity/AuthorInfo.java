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

	public AuthorInfo(Parcel parcel)
	{
		// Read order must match writeToParcel exactly.
		this.bid = parcel.readString();
		this.nickname = parcel.readString();
		this.userPic = parcel.readString();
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
		parcel.writeString(this.bid);
		parcel.writeString(this.nickname);
		parcel.writeString(this.userPic);
	}
}
