package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The ad SDK's switch for its popup ad on the home screen: on shows it.
 */
public class YoumiIndexPopupAD
	implements Parcelable
{
	public static final Parcelable.Creator CREATOR = new YoumiIndexPopupAdCreator();
	public boolean enabled;

	public YoumiIndexPopupAD(Parcel parcel)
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
