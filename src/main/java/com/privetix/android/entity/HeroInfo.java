package com.privetix.android.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One hero of the hero tab.
 */
public class HeroInfo
{
	public String id;
	public String name;
	public String pic;
	public String url;

	/**
	 * A null object leaves every field null. A null or absent field becomes an empty string; a
	 * JSONException stops parsing at the failing field.
	 */
	public HeroInfo(JSONObject paramJSONObject)
	{
		if (paramJSONObject == null)
			return;
		try
		{
			this.id = paramJSONObject.isNull("id") ? "" : paramJSONObject.getString("id");
			this.name = paramJSONObject.isNull("name") ? "" : paramJSONObject.getString("name");
			this.pic = paramJSONObject.isNull("pic") ? "" : paramJSONObject.getString("pic");
			this.url = paramJSONObject.isNull("url") ? "" : paramJSONObject.getString("url");
		}
		catch (JSONException localJSONException)
		{
			localJSONException.printStackTrace();
		}
	}
}
