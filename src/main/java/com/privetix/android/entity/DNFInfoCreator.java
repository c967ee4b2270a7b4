package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for DNFInfo. newArray returns an array of nulls.
 */
final class DNFInfoCreator
  implements Parcelable.Creator
{
  public DNFInfo createFromParcel(Parcel paramParcel)
  {
    DNFInfo localDNFInfo = new DNFInfo(paramParcel);
    return localDNFInfo;
  }

  public DNFInfo[] newArray(int paramInt)
  {
    DNFInfo[] arrayOfDNFInfo = new DNFInfo[paramInt];
    return arrayOfDNFInfo;
  }
}
