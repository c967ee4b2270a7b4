package com.privetix.android.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One pinned ("stick") row, with the JSON shape of FocusInfo. type says what a tap opens.
 */
public class Information
{
	public String type;
	public String name;
	public String info;
	public String sourceId;
	public String userVideo;
	public String authorName;

	/**
	 * A null object leaves every field null. A null or absent field becomes an empty string; a
	 * JSONException stops parsing at the failing field.
	 */
	public Information(JSONObject json)
	{
		if (json == null)
			return;
		try
		{
			this.type = json.isNull("type") ? "" : json.getString("type");
			this.name = json.isNull("name") ? "" : json.getString("name");
			this.info = json.isNull("info") ? "" : json.getString("info");
			this.sourceId = json.isNull("zwtype") ? "" : json.getString("zwtype");
			this.userVideo = json.isNull("uservideo") ? "" : json.getString("uservideo");
			this.authorName = json.isNull("nickname") ? "" : json.getString("nickname");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
