/*
 * Rebuilds Adplaystart objects from a Parcel through their Parcel constructor and allocates
 * Adplaystart arrays of the requested size.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class AdplaystartCreator
  implements Parcelable.Creator
{
  public Adplaystart createFromParcel(Parcel parcel)
  {
    return new Adplaystart(parcel);
  }

  public Adplaystart[] newArray(int size)
  {
    return new Adplaystart[size];
  }
}
