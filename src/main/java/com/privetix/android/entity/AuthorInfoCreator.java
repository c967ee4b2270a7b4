package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for AuthorInfo. newArray returns an array of nulls.
 */
final class AuthorInfoCreator
  implements Parcelable.Creator
{
  public AuthorInfo createFromParcel(Parcel paramParcel)
  {
    AuthorInfo localAuthorInfo = new AuthorInfo(paramParcel);
    return localAuthorInfo;
  }

  public AuthorInfo[] newArray(int paramInt)
  {
    AuthorInfo[] arrayOfAuthorInfo = new AuthorInfo[paramInt];
    return arrayOfAuthorInfo;
  }
}
