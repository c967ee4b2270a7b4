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
	public HeroInfo(JSONObject json)
	{
		if (json == null)
			return;
		try
		{
			this.id = json.isNull("id") ? "" : json.getString("id");
			this.name = json.isNull("name") ? "" : json.getString("name");
			this.pic = json.isNull("pic") ? "" : json.getString("pic");
			this.url = json.isNull("url") ? "" : json.getString("url");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
