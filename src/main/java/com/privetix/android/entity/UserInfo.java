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
	public UserInfo(JSONObject paramJSONObject)
	{
		if (paramJSONObject == null)
			return;
		try
		{
			this.bid = paramJSONObject.isNull("bid") ? "" : paramJSONObject.getString("bid");
			this.jk = paramJSONObject.isNull("jk") ? "" : paramJSONObject.getString("jk");
			this.userId = paramJSONObject.isNull("userId") ? "" : paramJSONObject.getString("userId");
			this.nickName = paramJSONObject.isNull("nickname") ? "" : paramJSONObject.getString("nickname");
			this.avatarUrl = paramJSONObject.isNull("avatarUrl") ? "" : paramJSONObject.getString("avatarUrl");
		}
		catch (JSONException localJSONException)
		{
			localJSONException.printStackTrace();
		}
	}
}
