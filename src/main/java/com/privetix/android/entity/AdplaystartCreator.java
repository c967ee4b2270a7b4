package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for Adplaystart. Each parcel is rebuilt through the Adplaystart(Parcel)
 * constructor.
 */
final class AdplaystartCreator
  implements Parcelable.Creator
{
  public Adplaystart createFromParcel(Parcel paramParcel)
  {
    Adplaystart localAdplaystart = new Adplaystart(paramParcel);
    return localAdplaystart;
  }

  public Adplaystart[] newArray(int paramInt)
  {
    Adplaystart[] arrayOfAdplaystart = new Adplaystart[paramInt];
    return arrayOfAdplaystart;
  }
}
