package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for YoumiInitAD. newArray only allocates the array, with every slot null.
 */
final class YoumiInitAdCreator
  implements Parcelable.Creator
{
  public YoumiInitAD createFromParcel(Parcel paramParcel)
  {
    YoumiInitAD localYoumiInitAD = new YoumiInitAD(paramParcel);
    return localYoumiInitAD;
  }

  public YoumiInitAD[] newArray(int paramInt)
  {
    YoumiInitAD[] arrayOfYoumiInitAD = new YoumiInitAD[paramInt];
    return arrayOfYoumiInitAD;
  }
}
