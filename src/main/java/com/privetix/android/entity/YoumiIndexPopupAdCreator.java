package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for YoumiIndexPopupAD. Each parcel is rebuilt through the
 * YoumiIndexPopupAD(Parcel) constructor.
 */
final class YoumiIndexPopupAdCreator
  implements Parcelable.Creator
{
  public YoumiIndexPopupAD createFromParcel(Parcel paramParcel)
  {
    YoumiIndexPopupAD localYoumiIndexPopupAD = new YoumiIndexPopupAD(paramParcel);
    return localYoumiIndexPopupAD;
  }

  public YoumiIndexPopupAD[] newArray(int paramInt)
  {
    YoumiIndexPopupAD[] arrayOfYoumiIndexPopupAD = new YoumiIndexPopupAD[paramInt];
    return arrayOfYoumiIndexPopupAD;
  }
}
