/*
 * Parcel creator for AppsInfo that builds each new instance from the Parcel alone, not from the
 * AppsInfo held in its field, and makes typed arrays.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

class AppsInfoCreator
  implements Parcelable.Creator
{
  final AppsInfo appsInfo;

  AppsInfoCreator(AppsInfo appsInfo)
  {
    this.appsInfo = appsInfo;
  }

  public AppsInfo createFromParcel(Parcel parcel)
  {
    return new AppsInfo(parcel);
  }

  public AppsInfo[] newArray(int size)
  {
    return new AppsInfo[size];
  }
}
