package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for LiveShowInfo. Each parcel is rebuilt through the LiveShowInfo(Parcel) constructor.
 */
final class LiveShowInfoCreator
  implements Parcelable.Creator
{
  public LiveShowInfo createFromParcel(Parcel parcel)
  {
    return new LiveShowInfo(parcel);
  }

  public LiveShowInfo[] newArray(int size)
  {
    return new LiveShowInfo[size];
  }
}
