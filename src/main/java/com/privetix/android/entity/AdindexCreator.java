/*
 * Parcel creator for Adindex: rebuilds each instance through its Parcel constructor and makes
 * Adindex arrays of a requested size.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class AdindexCreator
  implements Parcelable.Creator
{
  public Adindex createFromParcel(Parcel parcel)
  {
    return new Adindex(parcel);
  }

  public Adindex[] newArray(int size)
  {
    return new Adindex[size];
  }
}
