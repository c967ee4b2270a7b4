/*
 * Parcel creator for AnchorInfo: each read calls the AnchorInfo Parcel constructor, and newArray
 * returns an AnchorInfo array of the given size.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class AnchorInfoCreator
  implements Parcelable.Creator
{
  public AnchorInfo createFromParcel(Parcel parcel)
  {
    return new AnchorInfo(parcel);
  }

  public AnchorInfo[] newArray(int size)
  {
    return new AnchorInfo[size];
  }
}
