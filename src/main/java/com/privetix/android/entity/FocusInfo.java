/*
 * Record for one focus entry, built either from a JSON object or from a Parcel and written back to
 * a Parcel. The JSON constructor reads nine string keys plus a nested video object. writeToParcel
 * and the Parcel constructor must use the same field order, with the VideoInfo stored as a nested
 * Parcelable between cid and zwType.
 */
package com.privetix.android.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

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

  public FocusInfo(Parcel parcel)
  {
    this.type = parcel.readString();
    this.name = parcel.readString();
    this.info = parcel.readString();
    this.pic = parcel.readString();
    this.cid = parcel.readString();
    // Uses VideoInfo's class loader so the nested Parcelable's class can be found; a null that was
    // written comes back as null.
    this.video = parcel.readParcelable(VideoInfo.class.getClassLoader());
    this.zwType = parcel.readString();
    this.nickname = parcel.readString();
    this.userVideo = parcel.readString();
    this.title = parcel.readString();
  }

  public FocusInfo(JSONObject json)
  {
    // A JSONException stops parsing at the failing key: fields set before it keep their values,
    // and later ones keep their initial null.
    try
    {
      // An absent key or a JSON null becomes "", so after a full parse each string field is
      // non-null.
      this.type = json.isNull("type") ? "" : json.getString("type");
      this.name = json.isNull("name") ? "" : json.getString("name");
      this.info = json.isNull("info") ? "" : json.getString("info");
      this.pic = json.isNull("pic") ? "" : json.getString("pic");
      this.cid = json.isNull("cid") ? "" : json.getString("cid");
      // The value is fetched as text and parsed again, so both a nested object and a string
      // holding JSON work; an absent or null key leaves video null.
      this.video = !json.isNull("video") ? new VideoInfo(new JSONObject(json.getString("video"))) : null;
      // The JSON keys for zwType and userVideo are all lowercase, unlike the field names.
      this.zwType = json.isNull("zwtype") ? "" : json.getString("zwtype");
      this.nickname = json.isNull("nickname") ? "" : json.getString("nickname");
      this.userVideo = json.isNull("uservideo") ? "" : json.getString("uservideo");
      this.title = json.isNull("title") ? "" : json.getString("title");
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }

  public int describeContents()
  {
    return 0;
  }

  /**
   * Writes fields in exactly the order the Parcel constructor reads them; changing one side alone
   * shifts every later field.
   */
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeString(this.type);
    parcel.writeString(this.name);
    parcel.writeString(this.info);
    parcel.writeString(this.pic);
    parcel.writeString(this.cid);
    parcel.writeParcelable(this.video, flags);
    parcel.writeString(this.zwType);
    parcel.writeString(this.nickname);
    parcel.writeString(this.userVideo);
    parcel.writeString(this.title);
  }
}
