package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for FocusInfo. Each parcel is rebuilt through the FocusInfo(Parcel) constructor.
 */
final class FocusInfoCreator
  implements Parcelable.Creator
{
  public FocusInfo createFromParcel(Parcel parcel)
  {
    return new FocusInfo(parcel);
  }

  public FocusInfo[] newArray(int size)
  {
    return new FocusInfo[size];
  }
}
