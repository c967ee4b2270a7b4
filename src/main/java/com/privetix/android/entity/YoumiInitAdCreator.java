package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for YoumiInitAD. newArray only allocates the array, with every slot null.
 */
final class YoumiInitAdCreator
  implements Parcelable.Creator
{
  public YoumiInitAD createFromParcel(Parcel parcel)
  {
    return new YoumiInitAD(parcel);
  }

  public YoumiInitAD[] newArray(int size)
  {
    return new YoumiInitAD[size];
  }
}
