package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A comment on a video: who wrote it, what and when.
 */
public class CommentInfo
	implements Parcelable
{
	public static final Parcelable.Creator CREATOR = new CommentInfoCreator();
	public String id;
	public String nickname;
	public String content;
	public String time;

	public CommentInfo(Parcel parcel)
	{
		// Read order must match writeToParcel exactly.
		this.id = parcel.readString();
		this.nickname = parcel.readString();
		this.content = parcel.readString();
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
		parcel.writeString(this.nickname);
		parcel.writeString(this.content);
		parcel.writeString(this.time);
	}
}
