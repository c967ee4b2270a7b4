package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for StarInfo. Each parcel is rebuilt through the StarInfo(Parcel) constructor.
 */
final class StarInfoCreator
  implements Parcelable.Creator
{
  public StarInfo createFromParcel(Parcel parcel)
  {
    return new StarInfo(parcel);
  }

  public StarInfo[] newArray(int size)
  {
    return new StarInfo[size];
  }
}
