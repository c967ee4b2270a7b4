/*
 * Parcel creator for ChoutiInfo that rebuilds instances through the ChoutiInfo Parcel constructor
 * and allocates ChoutiInfo arrays of a given size.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ChoutiInfoCreator
  implements Parcelable.Creator
{
  public ChoutiInfo createFromParcel(Parcel parcel)
  {
    return new ChoutiInfo(parcel);
  }

  public ChoutiInfo[] newArray(int size)
  {
    return new ChoutiInfo[size];
  }
}
