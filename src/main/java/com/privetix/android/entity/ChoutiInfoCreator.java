package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for ChoutiInfo. newArray returns an array of nulls.
 */
final class ChoutiInfoCreator
  implements Parcelable.Creator
{
  public ChoutiInfo createFromParcel(Parcel paramParcel)
  {
    ChoutiInfo localChoutiInfo = new ChoutiInfo(paramParcel);
    return localChoutiInfo;
  }

  public ChoutiInfo[] newArray(int paramInt)
  {
    ChoutiInfo[] arrayOfChoutiInfo = new ChoutiInfo[paramInt];
    return arrayOfChoutiInfo;
  }
}
