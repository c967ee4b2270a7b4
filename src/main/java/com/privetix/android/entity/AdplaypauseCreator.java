package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for Adplaypause. Each parcel is rebuilt through the Adplaypause(Parcel)
 * constructor.
 */
final class AdplaypauseCreator
  implements Parcelable.Creator
{
  public Adplaypause createFromParcel(Parcel paramParcel)
  {
    Adplaypause localAdplaypause = new Adplaypause(paramParcel);
    return localAdplaypause;
  }

  public Adplaypause[] newArray(int paramInt)
  {
    Adplaypause[] arrayOfAdplaypause = new Adplaypause[paramInt];
    return arrayOfAdplaypause;
  }
}
