/*
 * Parcel creator for DNFInfo that rebuilds instances with the DNFInfo Parcel constructor and makes
 * DNFInfo arrays of the requested size.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class DNFInfoCreator
  implements Parcelable.Creator
{
  public DNFInfo createFromParcel(Parcel parcel)
  {
    return new DNFInfo(parcel);
  }

  public DNFInfo[] newArray(int size)
  {
    return new DNFInfo[size];
  }
}
