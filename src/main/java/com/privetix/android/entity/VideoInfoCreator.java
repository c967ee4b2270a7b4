package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for VideoInfo. Each parcel is rebuilt through the VideoInfo(Parcel) constructor.
 */
final class VideoInfoCreator
  implements Parcelable.Creator
{
  public VideoInfo createFromParcel(Parcel paramParcel)
  {
    VideoInfo localVideoInfo = new VideoInfo(paramParcel);
    return localVideoInfo;
  }

  public VideoInfo[] newArray(int paramInt)
  {
    VideoInfo[] arrayOfVideoInfo = new VideoInfo[paramInt];
    return arrayOfVideoInfo;
  }
}
