/*
 * Parcel creator for CFInfo that rebuilds instances with the CFInfo Parcel constructor and sizes
 * CFInfo arrays on request.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class CFInfoCreator
  implements Parcelable.Creator
{
  public CFInfo createFromParcel(Parcel parcel)
  {
    return new CFInfo(parcel);
  }

  public CFInfo[] newArray(int size)
  {
    return new CFInfo[size];
  }
}
