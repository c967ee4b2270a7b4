package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for TabInfo. Each parcel is rebuilt through the TabInfo(Parcel) constructor.
 */
final class TabInfoCreator
  implements Parcelable.Creator
{
  public TabInfo createFromParcel(Parcel paramParcel)
  {
    TabInfo localTabInfo = new TabInfo(paramParcel);
    return localTabInfo;
  }

  public TabInfo[] newArray(int paramInt)
  {
    TabInfo[] arrayOfTabInfo = new TabInfo[paramInt];
    return arrayOfTabInfo;
  }
}
