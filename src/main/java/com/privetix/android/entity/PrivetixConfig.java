/*
 * Reads a JSON config into a display name and an on/off flag, logging the raw JSON first.
 * jifenSwitchOn is true only when the nested jifenSwitch object has an android value equal to 1. A
 * missing object, a missing key or a non-integer value leaves the flag false.
 */
package com.privetix.android.entity;

import android.util.Log;

import org.json.JSONObject;

public class PrivetixConfig
{
  String tag = "PrivetixConfig";
  private String jifenName = "\u79ef\u5206\u5546\u57ce";
  public boolean jifenSwitchOn = false;

  public PrivetixConfig()
  {
  }

  public PrivetixConfig(JSONObject json)
  {
    Log.i(this.tag, "config == " + json);
    if (!json.isNull("jifenName"))
      setJifenName(json.optString("jifenName"));
    if (!json.isNull("jifenSwitch"))
    {
      JSONObject jifenSwitch = json.optJSONObject("jifenSwitch");
      if ((jifenSwitch != null) && (!jifenSwitch.isNull("android")))
      {
        this.jifenSwitchOn = 1 == jifenSwitch.optInt("android");
      }
    }
  }

  public String getJifenName()
  {
    // Restores the default name when the field was set to null, for example through
    // setJifenName(null).
    if (this.jifenName == null)
      this.jifenName = "\u79ef\u5206\u5546\u57ce";
    return this.jifenName;
  }

  public void setJifenName(String jifenName)
  {
    this.jifenName = jifenName;
  }
}
