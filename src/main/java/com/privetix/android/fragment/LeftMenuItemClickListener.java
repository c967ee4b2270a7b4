package com.privetix.android.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.privetix.android.R;
import com.privetix.android.activity.MySettingsActivity;
import com.privetix.android.util.AppVersionUtils;
import com.stats.agent.Analytics;

import java.util.HashMap;

class LeftMenuItemClickListener implements AdapterView.OnItemClickListener {

    final SlidingMenuListFragment fragment;

    LeftMenuItemClickListener(SlidingMenuListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only the settings row opens an activity, matched by its localized label. When
     * AdConfig.enabled, every click, settings included, is also sent to Analytics.onEvent under
     * "LEFT_MENU" with the label and device id.
     */
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        String itemName;
        itemName = (String) fragment.menuItems.get(position);
        if (itemName.equals(fragment.getActivity().getResources().getString(R.string.settings))) {
            fragment.startActivity(new Intent(fragment.getActivity(), MySettingsActivity.class));
        }
        if (com.privetix.android.ad.AdConfig.enabled) {
            HashMap map = new HashMap();
            map.put("name", itemName);
            map.put("divice_id", AppVersionUtils.getDeviceId(fragment.getActivity()));
            Analytics.onEvent(fragment.getActivity(), "LEFT_MENU", map);
        }
    }
}
