package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for Adindex. newArray returns an array of nulls.
 */
final class AdindexCreator
  implements Parcelable.Creator
{
  public Adindex createFromParcel(Parcel paramParcel)
  {
    Adindex localAdindex = new Adindex(paramParcel);
    return localAdindex;
  }

  public Adindex[] newArray(int paramInt)
  {
    Adindex[] arrayOfAdindex = new Adindex[paramInt];
    return arrayOfAdindex;
  }
}
