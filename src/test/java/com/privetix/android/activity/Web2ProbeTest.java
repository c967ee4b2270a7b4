package com.privetix.android.activity;

import android.content.Intent;
import com.privetix.android.AppTestBase;
import com.privetix.android.entity.StarInfo;
import org.json.JSONObject;
import org.junit.Test;

public class Web2ProbeTest extends AppTestBase {
	@Test
	public void probe() throws Exception {
		StarInfo star = new StarInfo(new JSONObject().put("id", "7").put("name", "x").put("url", "http://m.videosite.example/star/7"));
		StarWebViewActivity one = (StarWebViewActivity) next(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), StarWebViewActivity.class).putExtra("StarInfo", star));
		try {
			System.out.println("PROBE " + one.httpGet("http://www.videosite.example/api/videoApp_action-getCardById_cid-5002.html"));
		} catch (Throwable t) { t.printStackTrace(System.out); }
		System.out.println("PROBE LOG " + stubserver.StubServer.LOG);
	}
}
