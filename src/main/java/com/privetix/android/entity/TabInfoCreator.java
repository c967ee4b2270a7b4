package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for TabInfo. Each parcel is rebuilt through the TabInfo(Parcel) constructor.
 */
final class TabInfoCreator
  implements Parcelable.Creator
{
  public TabInfo createFromParcel(Parcel parcel)
  {
    return new TabInfo(parcel);
  }

  public TabInfo[] newArray(int size)
  {
    return new TabInfo[size];
  }
}
