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

	public CommentInfo(Parcel paramParcel)
	{
		// Read order must match writeToParcel exactly.
		this.id = paramParcel.readString();
		this.nickname = paramParcel.readString();
		this.content = paramParcel.readString();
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
		paramParcel.writeString(this.nickname);
		paramParcel.writeString(this.content);
		paramParcel.writeString(this.time);
	}
}
