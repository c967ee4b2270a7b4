package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for CFInfo, built through the CFInfo(Parcel) constructor.
 */
final class CFInfoCreator
  implements Parcelable.Creator
{
  public CFInfo createFromParcel(Parcel paramParcel)
  {
    CFInfo localCFInfo = new CFInfo(paramParcel);
    return localCFInfo;
  }

  public CFInfo[] newArray(int paramInt)
  {
    CFInfo[] arrayOfCFInfo = new CFInfo[paramInt];
    return arrayOfCFInfo;
  }
}
