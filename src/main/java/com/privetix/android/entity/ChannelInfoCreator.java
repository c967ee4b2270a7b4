/*
 * Parcel creator for ChannelInfo: each read calls the ChannelInfo Parcel constructor, and newArray
 * makes a ChannelInfo array of the requested size.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ChannelInfoCreator
  implements Parcelable.Creator
{
  public ChannelInfo createFromParcel(Parcel parcel)
  {
    return new ChannelInfo(parcel);
  }

  public ChannelInfo[] newArray(int size)
  {
    return new ChannelInfo[size];
  }
}
