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
  public YoumiPlayPauseAD createFromParcel(Parcel paramParcel)
  {
    YoumiPlayPauseAD localYoumiPlayPauseAD = new YoumiPlayPauseAD(paramParcel);
    return localYoumiPlayPauseAD;
  }

  public YoumiPlayPauseAD[] newArray(int paramInt)
  {
    YoumiPlayPauseAD[] arrayOfYoumiPlayPauseAD = new YoumiPlayPauseAD[paramInt];
    return arrayOfYoumiPlayPauseAD;
  }
}
