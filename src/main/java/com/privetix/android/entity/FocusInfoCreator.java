package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for FocusInfo. Each parcel is rebuilt through the FocusInfo(Parcel) constructor.
 */
final class FocusInfoCreator
  implements Parcelable.Creator
{
  public FocusInfo createFromParcel(Parcel paramParcel)
  {
    FocusInfo localFocusInfo = new FocusInfo(paramParcel);
    return localFocusInfo;
  }

  public FocusInfo[] newArray(int paramInt)
  {
    FocusInfo[] arrayOfFocusInfo = new FocusInfo[paramInt];
    return arrayOfFocusInfo;
  }
}
