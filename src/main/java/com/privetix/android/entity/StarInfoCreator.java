package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for StarInfo. Each parcel is rebuilt through the StarInfo(Parcel) constructor.
 */
final class StarInfoCreator
  implements Parcelable.Creator
{
  public StarInfo createFromParcel(Parcel paramParcel)
  {
    StarInfo localStarInfo = new StarInfo(paramParcel);
    return localStarInfo;
  }

  public StarInfo[] newArray(int paramInt)
  {
    StarInfo[] arrayOfStarInfo = new StarInfo[paramInt];
    return arrayOfStarInfo;
  }
}
