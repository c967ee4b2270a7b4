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

	public YoumiIndexPopupAD(Parcel paramParcel)
	{
		this.enabled = paramParcel.readInt() == 1;
	}

	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel(Parcel paramParcel, int paramInt)
	{
		paramParcel.writeInt(this.enabled ? 1 : 0);
	}
}
