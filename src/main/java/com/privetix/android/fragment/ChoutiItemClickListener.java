/*
 * Routes taps on side-menu rows to their destinations. When the shared AdController list of
 * ChoutiInfo entries is non-empty, the entry at the tapped position is matched first by its url,
 * then by two fixed titles, and then by its numeric type. Otherwise a ChoutiInfo is built from the
 * fragment's slidingMenuNames and slidingMenuUrls arrays and opened in ChannelActivity. Several
 * branches call toggle on the static MainActivity_RadioTab.slidingMenu, so that menu must be set
 * before any click arrives.
 */
package com.privetix.android.fragment;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.privetix.android.activity.ChannelActivity;
import com.privetix.android.activity.GameActivity;
import com.privetix.android.activity.PrivetixWebActivity;
import com.privetix.android.activity.MainActivity_RadioTab;
import com.privetix.android.activity.RecommendInstallActivity;
import com.privetix.android.entity.ChoutiInfo;
import com.privetix.android.util.AppVersionUtils;
import com.privetix.android.util.ErrorUtils;
import com.stats.agent.Analytics;

import java.util.HashMap;

class ChoutiItemClickListener implements AdapterView.OnItemClickListener {

    final SlidingMenuListFragment fragment;

    ChoutiItemClickListener(SlidingMenuListFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The fallback branch indexes slidingMenuNames and slidingMenuUrls by the same position,
        // so when choutis is null or empty those arrays must cover every visible row.
        if (com.privetix.android.ad.AdController.getInstance().choutis != null && com.privetix.android.ad.AdController.getInstance().choutis.size() > 0) {
            // The position indexes choutis directly, so the list order must match the rows shown.
            ChoutiInfo chouti = (ChoutiInfo) com.privetix.android.ad.AdController.getInstance().choutis.get(position);
            // An exact match on this one url opens PrivetixWebActivity, passing that url as
            // baseUrl and the entry's title as title.
            if ("http://cf.qq.com/web201105/gameinfo.shtml".equals(chouti.url)) {
                FragmentActivity activity = fragment.getActivity();
                Intent intent = new Intent(activity, PrivetixWebActivity.class);
                intent.putExtra("baseUrl", "http://cf.qq.com/web201105/gameinfo.shtml");
                intent.putExtra("title", chouti.title);
                fragment.startActivity(intent);
            } else if ("劲爆视频".equals(chouti.title)) {
                // This title only toggles the sliding menu and starts no activity.
                MainActivity_RadioTab.slidingMenu.toggle();
            } else if ("撸女神".equals(chouti.title)) {
                // The entry's url is kept for the fallback in the catch. When AdConfig.enabled is
                // set, an Analytics "LEFT_MENU" event records the name, link and device id under
                // the key divice_id.
                String url = chouti.url;
                if (com.privetix.android.ad.AdConfig.enabled) {
                    HashMap map = new HashMap();
                    map.put("name", "撸女神");
                    map.put("link", chouti.url);
                    map.put("divice_id", AppVersionUtils.getDeviceId(fragment.getActivity()));
                    Analytics.onEvent(fragment.getActivity(), "LEFT_MENU", map);
                }
                try {
                    // This tries an explicit launcher activity in another package. If
                    // startActivity throws, for example because that package is not installed, the
                    // url is opened through ErrorUtils.openUrl and the menu is toggled instead.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    ComponentName component = new ComponentName("com.lokinfo.android.gamemarket.mmshow", "com.lokinfo.m95xiu.WelcomeActivity");
                    intent.setComponent(component);
                    fragment.startActivity(intent);
                } catch (Exception exception) {
                    ErrorUtils.openUrl(fragment.getActivity(), url);
                    MainActivity_RadioTab.slidingMenu.toggle();
                }
            } else {
                Intent intent;
                // The type string must parse as a decimal integer. Types 1 and 2 open
                // ChannelActivity, 3 toggles the menu, 4 opens RecommendInstallActivity, 5 views
                // the url, 6 opens GameActivity, and 8 and 9 go to fragment methods. Any other
                // number does nothing, and since every case breaks, the order of the cases does
                // not matter.
                switch (Integer.valueOf(chouti.type).intValue()) {
                    case 3:
                        MainActivity_RadioTab.slidingMenu.toggle();
                        break;

                    default:
                        break;

                    case 4:
                        intent = new Intent(fragment.getActivity(), RecommendInstallActivity.class);
                        intent.putExtra("menuInfo", chouti);
                        try {
                            // Only ActivityNotFoundException is caught; it is printed and the tap
                            // has no other effect.
                            fragment.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        break;

                    case 6:
                        intent = new Intent(fragment.getActivity(), GameActivity.class);
                        // GameActivity receives the entry under the extra key choutiInfo, while
                        // the other activities receive it under menuInfo.
                        intent.putExtra("choutiInfo", chouti);
                        try {
                            fragment.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        break;

                    case 5:
                        intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // An ACTION_VIEW intent goes to whatever app handles the url's scheme, so
                        // an http url opens a browser.
                        Uri uri = Uri.parse(chouti.url);
                        intent.setData(uri);
                        try {
                            fragment.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        break;

                    case 1:
                    case 2:
                        intent = new Intent(fragment.getActivity(), ChannelActivity.class);
                        intent.putExtra("menuInfo", chouti);
                        try {
                            fragment.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        break;

                    case 8:
                        // Types 8 and 9 hand the whole entry to the fragment, whose own methods
                        // decide what opens.
                        fragment.openChoutiFile(chouti);
                        break;

                    case 9:
                        fragment.openGameActivity(chouti);
                        break;
                }
            }
        } else {
            Intent intent = new Intent(fragment.getActivity(), ChannelActivity.class);
            // The built entry gets type "3". For example, position 2 takes slidingMenuNames[2] and
            // slidingMenuUrls[2]. Unlike the typed branches, this startActivity is not wrapped in
            // a try.
            ChoutiInfo chouti = new ChoutiInfo();
            chouti.title = fragment.slidingMenuNames[position];
            chouti.url = fragment.slidingMenuUrls[position];
            chouti.type = "3";
            intent.putExtra("menuInfo", chouti);
            fragment.startActivity(intent);
        }
    }
}
