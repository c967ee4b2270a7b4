package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for CommentInfo. Each parcel is rebuilt through the CommentInfo(Parcel)
 * constructor.
 */
final class CommentInfoCreator
  implements Parcelable.Creator
{
  public CommentInfo createFromParcel(Parcel paramParcel)
  {
    CommentInfo localCommentInfo = new CommentInfo(paramParcel);
    return localCommentInfo;
  }

  public CommentInfo[] newArray(int paramInt)
  {
    CommentInfo[] arrayOfCommentInfo = new CommentInfo[paramInt];
    return arrayOfCommentInfo;
  }
}
