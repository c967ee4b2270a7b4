package com.privetix.android.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user, from the login reply's "user" object.
 */
public class UserInfo
{
	public String bid;
	public String jk;
	public String userId;
	public String nickName;
	public String avatarUrl;

	/**
	 * A null object leaves every field null. A null or absent field becomes an empty string; a
	 * JSONException stops parsing at the failing field.
	 */
	public UserInfo(JSONObject json)
	{
		if (json == null)
			return;
		try
		{
			this.bid = json.isNull("bid") ? "" : json.getString("bid");
			this.jk = json.isNull("jk") ? "" : json.getString("jk");
			this.userId = json.isNull("userId") ? "" : json.getString("userId");
			this.nickName = json.isNull("nickname") ? "" : json.getString("nickname");
			this.avatarUrl = json.isNull("avatarUrl") ? "" : json.getString("avatarUrl");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
