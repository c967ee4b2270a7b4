package com.privetix.android.activity;

import android.content.Intent;
import android.os.Bundle;

import com.privetix.android.entity.ChoutiInfo;

/**
 * One channel's video list: GameActivity's screen, opened with a drawer entry under "menuInfo",
 * or with a channel's "gameId" and "title" (a card's channel label, a web page's JS), whose first
 * page is then the channel page of that id.
 */
public class ChannelActivity extends GameActivity {

	static final String CHANNEL_PAGE_URL = "http://m.videosite.example/mobile/apps/channel_id-%s_appver.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		ChoutiInfo menuInfo = intent.getParcelableExtra("menuInfo");
		if (menuInfo == null) {
			menuInfo = new ChoutiInfo();
			menuInfo.id = intent.getStringExtra("gameId");
			menuInfo.title = intent.getStringExtra("title");
			menuInfo.url = String.format(CHANNEL_PAGE_URL, menuInfo.id);
		}
		intent.putExtra("choutiInfo", menuInfo);
		super.onCreate(savedInstanceState);
	}
}
