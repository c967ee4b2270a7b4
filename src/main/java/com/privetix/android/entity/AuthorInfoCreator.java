/*
 * Parcel creator for AuthorInfo: reading goes through the AuthorInfo Parcel constructor, and
 * newArray returns an AuthorInfo array of the given size.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class AuthorInfoCreator
  implements Parcelable.Creator
{
  public AuthorInfo createFromParcel(Parcel parcel)
  {
    return new AuthorInfo(parcel);
  }

  public AuthorInfo[] newArray(int size)
  {
    return new AuthorInfo[size];
  }
}
