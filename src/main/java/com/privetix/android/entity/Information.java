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
	public Information(JSONObject paramJSONObject)
	{
		if (paramJSONObject == null)
			return;
		try
		{
			this.type = paramJSONObject.isNull("type") ? "" : paramJSONObject.getString("type");
			this.name = paramJSONObject.isNull("name") ? "" : paramJSONObject.getString("name");
			this.info = paramJSONObject.isNull("info") ? "" : paramJSONObject.getString("info");
			this.sourceId = paramJSONObject.isNull("zwtype") ? "" : paramJSONObject.getString("zwtype");
			this.userVideo = paramJSONObject.isNull("uservideo") ? "" : paramJSONObject.getString("uservideo");
			this.authorName = paramJSONObject.isNull("nickname") ? "" : paramJSONObject.getString("nickname");
		}
		catch (JSONException localJSONException)
		{
			localJSONException.printStackTrace();
		}
	}
}
