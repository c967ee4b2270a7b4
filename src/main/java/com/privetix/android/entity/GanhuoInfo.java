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
	public GanhuoInfo(JSONObject json)
	{
		if (json == null)
			return;
		try
		{
			this.id = json.isNull("id") ? "" : json.getString("id");
			this.title = json.isNull("title") ? "" : json.getString("title");
			this.pic = json.isNull("pic") ? "" : json.getString("pic");
			this.url = json.isNull("url") ? "" : json.getString("url");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
