package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The ad SDK's switch for its start-up: on shows it.
 */
public class YoumiInitAD
	implements Parcelable
{
	public static final Parcelable.Creator CREATOR = new YoumiInitAdCreator();
	public boolean enabled;

	public YoumiInitAD(Parcel parcel)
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
