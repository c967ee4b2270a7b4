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
  public YoumiIndexPopupAD createFromParcel(Parcel parcel)
  {
    return new YoumiIndexPopupAD(parcel);
  }

  public YoumiIndexPopupAD[] newArray(int size)
  {
    return new YoumiIndexPopupAD[size];
  }
}
