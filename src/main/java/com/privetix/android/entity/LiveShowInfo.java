package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A live show whose start and end times are held as strings of milliseconds.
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

  public LiveShowInfo(Parcel paramParcel)
  {
    this.startTime = paramParcel.readString();
    this.id = paramParcel.readString();
    this.pic = paramParcel.readString();
    this.endTime = paramParcel.readString();
    this.url = paramParcel.readString();
  }

  public LiveShowInfo(JSONObject paramJSONObject)
  {
    try
    {
      // A missing startTime becomes 000 after the suffix, which parses to 0.
      this.startTime = paramJSONObject.isNull("startTime") ? "" : paramJSONObject.getString("startTime");
      // Times come in seconds; append zeros to get milliseconds
      this.startTime += "000";
      this.id = paramJSONObject.isNull("id") ? "" : paramJSONObject.getString("id");
      this.pic = paramJSONObject.isNull("pic") ? "" : paramJSONObject.getString("pic");
      // A missing endTime likewise ends up as 0, so getLiveStatus falls through to its last label.
      this.endTime = paramJSONObject.isNull("endTime") ? "" : paramJSONObject.getString("endTime");
      this.endTime += "000";
      this.url = paramJSONObject.isNull("url") ? "" : paramJSONObject.getString("url");
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }

  /**
   * Formats a minus b in whole seconds using integer division. For example, 125000 ms gives 125 s,
   * shown as 2 min 5 s, and 90000 s gives 1 day.
   */
  private String formatRemaining(long paramLong1, long paramLong2)
  {
    long l = (paramLong1 - paramLong2) / 1000L;
    if (l < 60L)
      return l + "\u79d2\u540e";
    if (l < 3600L)
      return l / 60L + "\u5206" + l % 60L + "\u79d2\u540e";
    if (l < 86400L)
      return l / 60L / 60L + "\u5c0f\u65f6\u540e";
    return l / 60L / 60L / 24L + "\u5929\u540e";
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
    long l1 = System.currentTimeMillis();
    // Long.valueOf throws NumberFormatException if either time is not numeric.
    long l2 = Long.valueOf(this.startTime).longValue();
    long l3 = Long.valueOf(this.endTime).longValue();
    // Start is inclusive and end is exclusive. Before the start a countdown is returned; from the
    // end onward, the last label.
    if ((l1 >= l2) && (l1 < l3))
      return "\u76f4\u64ad\u4e2d";
    if (l1 < l2)
      return formatRemaining(l2, l1);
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
   * Write order must match the Parcel constructor.
   */
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeString(this.startTime);
    paramParcel.writeString(this.id);
    paramParcel.writeString(this.pic);
    paramParcel.writeString(this.endTime);
    paramParcel.writeString(this.url);
  }
}
