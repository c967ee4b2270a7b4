/*
 * Parcel creator for Adplaypage that rebuilds instances through the Parcel constructor and
 * allocates Adplaypage arrays of a given length.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class AdplaypageCreator
  implements Parcelable.Creator
{
  public Adplaypage createFromParcel(Parcel parcel)
  {
    return new Adplaypage(parcel);
  }

  public Adplaypage[] newArray(int size)
  {
    return new Adplaypage[size];
  }
}
