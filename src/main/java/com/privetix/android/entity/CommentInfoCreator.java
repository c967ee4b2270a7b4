/*
 * Parcel creator for CommentInfo: reading goes through the CommentInfo Parcel constructor, and
 * newArray returns a CommentInfo array of the requested length.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class CommentInfoCreator
  implements Parcelable.Creator
{
  public CommentInfo createFromParcel(Parcel parcel)
  {
    return new CommentInfo(parcel);
  }

  public CommentInfo[] newArray(int size)
  {
    return new CommentInfo[size];
  }
}
