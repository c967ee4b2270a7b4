package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for ChannelInfo. Each parcel is rebuilt through the ChannelInfo(Parcel)
 * constructor.
 */
final class ChannelInfoCreator
  implements Parcelable.Creator
{
  public ChannelInfo createFromParcel(Parcel paramParcel)
  {
    ChannelInfo localChannelInfo = new ChannelInfo(paramParcel);
    return localChannelInfo;
  }

  public ChannelInfo[] newArray(int paramInt)
  {
    ChannelInfo[] arrayOfChannelInfo = new ChannelInfo[paramInt];
    return arrayOfChannelInfo;
  }
}
