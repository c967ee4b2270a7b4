package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one scheduled entry (id, picture, URL, start and end time) built from JSON or a Parcel,
 * and turns its times into a status text. The JSON constructor stores the times as digit strings
 * in milliseconds. getLiveStatus parses them with Long.valueOf, compares them with the clock, and
 * calls formatRemaining when the start is still ahead.
 */
public class LiveShowInfo
  implements Parcelable
{
  public static final Parcelable.Creator CREATOR = new LiveShowInfoCreator();
  String endTime;
  String id;
  String pic;
  String startTime;
  String tag = "LiveShowInfo";
  String url;

  public LiveShowInfo()
  {
  }

  public LiveShowInfo(Parcel parcel)
  {
    this.startTime = parcel.readString();
    this.id = parcel.readString();
    this.pic = parcel.readString();
    this.endTime = parcel.readString();
    this.url = parcel.readString();
  }

  public LiveShowInfo(JSONObject json)
  {
    try
    {
      // An absent startTime becomes "" and then "000", which parses as 0; a value of "1500"
      // becomes "1500000".
      this.startTime = json.isNull("startTime") ? "" : json.getString("startTime");
      // Times come in seconds; append zeros to get milliseconds
      this.startTime += "000";
      this.id = json.isNull("id") ? "" : json.getString("id");
      this.pic = json.isNull("pic") ? "" : json.getString("pic");
      this.endTime = json.isNull("endTime") ? "" : json.getString("endTime");
      this.endTime += "000";
      this.url = json.isNull("url") ? "" : json.getString("url");
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Formats time minus now in whole seconds using integer division. For example, 125000 ms gives 125 s,
   * shown as 2 min 5 s, and 90000 s gives 1 day.
   */
  private String formatRemaining(long time, long now)
  {
    // Called only when time is greater than now, so seconds is never negative; gaps shorter than
    // 1000 ms truncate to 0.
    long seconds = (time - now) / 1000L;
    if (seconds < 60L)
      return seconds + "\u79d2\u540e";
    if (seconds < 3600L)
      return seconds / 60L + "\u5206" + seconds % 60L + "\u79d2\u540e";
    // The hours branch drops leftover minutes: 7199 s gives 1 hour.
    if (seconds < 86400L)
      return seconds / 60L / 60L + "\u5c0f\u65f6\u540e";
    // Days also truncate: 172799 s gives 1 day.
    return seconds / 60L / 60L / 24L + "\u5929\u540e";
  }

  public int describeContents()
  {
    return 0;
  }

  public String getId()
  {
    return this.id;
  }

  public String getLiveStatus()
  {
    long now = System.currentTimeMillis();
    // Both times must hold decimal digits; a null time (default or Parcel-built instance) or a
    // non-numeric one makes Long.valueOf throw NumberFormatException.
    long start = Long.valueOf(this.startTime).longValue();
    long end = Long.valueOf(this.endTime).longValue();
    // The range is half-open: at exactly end the first text is not returned, and the last text is
    // returned instead.
    if ((now >= start) && (now < end))
      return "\u76f4\u64ad\u4e2d";
    if (now < start)
      return formatRemaining(start, now);
    return "\u5df2\u7ed3\u675f";
  }

  public String getPic()
  {
    return this.pic;
  }

  public String getUrl()
  {
    return this.url;
  }

  /**
   * Order must match the Parcel constructor; the times travel in their millisecond form, so the
   * "000" suffix is not appended again on read.
   */
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeString(this.startTime);
    parcel.writeString(this.id);
    parcel.writeString(this.pic);
    parcel.writeString(this.endTime);
    parcel.writeString(this.url);
  }
}
