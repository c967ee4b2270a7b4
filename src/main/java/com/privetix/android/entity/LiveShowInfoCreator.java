package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for LiveShowInfo. Each parcel is rebuilt through the LiveShowInfo(Parcel) constructor.
 */
final class LiveShowInfoCreator
  implements Parcelable.Creator
{
  public LiveShowInfo createFromParcel(Parcel paramParcel)
  {
    LiveShowInfo localLiveShowInfo = new LiveShowInfo(paramParcel);
    return localLiveShowInfo;
  }

  public LiveShowInfo[] newArray(int paramInt)
  {
    LiveShowInfo[] arrayOfLiveShowInfo = new LiveShowInfo[paramInt];
    return arrayOfLiveShowInfo;
  }
}
