package com.privetix.android.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One article of the article ("ganhuo") tab.
 */
public class GanhuoInfo
{
	public String id;
	public String title;
	public String pic;
	public String url;

	/**
	 * A null object leaves every field null. A null or absent field becomes an empty string; a
	 * JSONException stops parsing at the failing field.
	 */
	public GanhuoInfo(JSONObject paramJSONObject)
	{
		if (paramJSONObject == null)
			return;
		try
		{
			this.id = paramJSONObject.isNull("id") ? "" : paramJSONObject.getString("id");
			this.title = paramJSONObject.isNull("title") ? "" : paramJSONObject.getString("title");
			this.pic = paramJSONObject.isNull("pic") ? "" : paramJSONObject.getString("pic");
			this.url = paramJSONObject.isNull("url") ? "" : paramJSONObject.getString("url");
		}
		catch (JSONException localJSONException)
		{
			localJSONException.printStackTrace();
		}
	}
}
