package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for Adplaypage. newArray returns an array of nulls.
 */
final class AdplaypageCreator
  implements Parcelable.Creator
{
  public Adplaypage createFromParcel(Parcel paramParcel)
  {
    Adplaypage localAdplaypage = new Adplaypage(paramParcel);
    return localAdplaypage;
  }

  public Adplaypage[] newArray(int paramInt)
  {
    Adplaypage[] arrayOfAdplaypage = new Adplaypage[paramInt];
    return arrayOfAdplaypage;
  }
}
