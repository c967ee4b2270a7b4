package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for AppsInfo. It holds the AppsInfo passed in, but every parcel builds a new
 * instance.
 */
class AppsInfoCreator
  implements Parcelable.Creator
{
  final AppsInfo appsInfo;

  AppsInfoCreator(AppsInfo paramAppsInfo)
  {
    this.appsInfo = paramAppsInfo;
  }

  public AppsInfo createFromParcel(Parcel paramParcel)
  {
    AppsInfo localAppsInfo = new AppsInfo(paramParcel);
    return localAppsInfo;
  }

  public AppsInfo[] newArray(int paramInt)
  {
    AppsInfo[] arrayOfAppsInfo = new AppsInfo[paramInt];
    return arrayOfAppsInfo;
  }
}
