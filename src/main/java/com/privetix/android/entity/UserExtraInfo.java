package com.privetix.android.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user's extra info, from the "data" object of the extra-info reply.
 */
public class UserExtraInfo
{
	public String avatarUrl;

	/**
	 * A null object leaves every field null. A null or absent field becomes an empty string; a
	 * JSONException stops parsing at the failing field.
	 */
	public UserExtraInfo(JSONObject json)
	{
		if (json == null)
			return;
		try
		{
			this.avatarUrl = json.isNull("avatarUrl") ? "" : json.getString("avatarUrl");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
