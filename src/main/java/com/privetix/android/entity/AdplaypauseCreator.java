/*
 * Rebuilds Adplaypause objects from a Parcel through their Parcel constructor and allocates
 * Adplaypause arrays of a requested size.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class AdplaypauseCreator
  implements Parcelable.Creator
{
  public Adplaypause createFromParcel(Parcel parcel)
  {
    return new Adplaypause(parcel);
  }

  public Adplaypause[] newArray(int size)
  {
    return new Adplaypause[size];
  }
}
