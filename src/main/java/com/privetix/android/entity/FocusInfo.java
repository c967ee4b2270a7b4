package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Focus item built from JSON or from a Parcel. A null or absent JSON field becomes an empty
 * string, except video, which stays null.
 */
public class FocusInfo
  implements Parcelable
{
  public String cid;
  public static final Parcelable.Creator CREATOR = new FocusInfoCreator();
  public String info = null;
  public String name;
  public String nickname = null;
  public String pic;
  public String title;
  public String type;
  public String userVideo = null;
  public VideoInfo video;
  public String zwType = null;

  public FocusInfo(Parcel paramParcel)
  {
    // Read order must match writeToParcel exactly: type, name, info, pic, cid, video, zwType,
    // nickname, userVideo, title.
    this.type = paramParcel.readString();
    this.name = paramParcel.readString();
    this.info = paramParcel.readString();
    this.pic = paramParcel.readString();
    this.cid = paramParcel.readString();
    this.video = ((VideoInfo)paramParcel.readParcelable(VideoInfo.class.getClassLoader()));
    this.zwType = paramParcel.readString();
    this.nickname = paramParcel.readString();
    this.userVideo = paramParcel.readString();
    this.title = paramParcel.readString();
  }

  public FocusInfo(JSONObject paramJSONObject)
  {
    // A JSONException stops parsing at the failing field. Fields not yet reached stay null, and
    // the object is still returned.
    try
    {
      this.type = paramJSONObject.isNull("type") ? "" : paramJSONObject.getString("type");
      this.name = paramJSONObject.isNull("name") ? "" : paramJSONObject.getString("name");
      this.info = paramJSONObject.isNull("info") ? "" : paramJSONObject.getString("info");
      this.pic = paramJSONObject.isNull("pic") ? "" : paramJSONObject.getString("pic");
      this.cid = paramJSONObject.isNull("cid") ? "" : paramJSONObject.getString("cid");
      // getString returns the nested video value as text, which is parsed again into its own
      // JSONObject.
      this.video = !paramJSONObject.isNull("video") ? new VideoInfo(new JSONObject(paramJSONObject.getString("video"))) : null;
      this.zwType = paramJSONObject.isNull("zwtype") ? "" : paramJSONObject.getString("zwtype");
      this.nickname = paramJSONObject.isNull("nickname") ? "" : paramJSONObject.getString("nickname");
      this.userVideo = paramJSONObject.isNull("uservideo") ? "" : paramJSONObject.getString("uservideo");
      this.title = paramJSONObject.isNull("title") ? "" : paramJSONObject.getString("title");
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }

  public int describeContents()
  {
    return 0;
  }

  /**
   * Any change to this order must be mirrored in the Parcel constructor.
   */
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeString(this.type);
    paramParcel.writeString(this.name);
    paramParcel.writeString(this.info);
    paramParcel.writeString(this.pic);
    paramParcel.writeString(this.cid);
    paramParcel.writeParcelable(this.video, paramInt);
    paramParcel.writeString(this.zwType);
    paramParcel.writeString(this.nickname);
    paramParcel.writeString(this.userVideo);
    paramParcel.writeString(this.title);
  }
}
