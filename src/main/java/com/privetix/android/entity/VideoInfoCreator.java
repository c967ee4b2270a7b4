package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for VideoInfo. Each parcel is rebuilt through the VideoInfo(Parcel) constructor.
 */
final class VideoInfoCreator
  implements Parcelable.Creator
{
  public VideoInfo createFromParcel(Parcel parcel)
  {
    return new VideoInfo(parcel);
  }

  public VideoInfo[] newArray(int size)
  {
    return new VideoInfo[size];
  }
}
