package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for AnchorInfo. newArray returns an array of nulls.
 */
final class AnchorInfoCreator
  implements Parcelable.Creator
{
  public AnchorInfo createFromParcel(Parcel paramParcel)
  {
    AnchorInfo localAnchorInfo = new AnchorInfo(paramParcel);
    return localAnchorInfo;
  }

  public AnchorInfo[] newArray(int paramInt)
  {
    AnchorInfo[] arrayOfAnchorInfo = new AnchorInfo[paramInt];
    return arrayOfAnchorInfo;
  }
}
