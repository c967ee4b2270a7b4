package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for YoumiPlayPauseAD. Each parcel is rebuilt through its Parcel constructor
 * into a new instance.
 */
final class YoumiPlayPauseAdCreator
  implements Parcelable.Creator
{
  public YoumiPlayPauseAD createFromParcel(Parcel parcel)
  {
    return new YoumiPlayPauseAD(parcel);
  }

  public YoumiPlayPauseAD[] newArray(int size)
  {
    return new YoumiPlayPauseAD[size];
  }
}
