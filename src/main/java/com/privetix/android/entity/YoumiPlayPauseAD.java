package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The ad SDK's switch for its ad while a video is paused: on shows it.
 */
public class YoumiPlayPauseAD
	implements Parcelable
{
	public static final Parcelable.Creator CREATOR = new YoumiPlayPauseAdCreator();
	public boolean enabled;

	public YoumiPlayPauseAD(Parcel parcel)
	{
		this.enabled = parcel.readInt() == 1;
	}

	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel(Parcel parcel, int flags)
	{
		parcel.writeInt(this.enabled ? 1 : 0);
	}
}
