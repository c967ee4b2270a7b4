/*
 * List adapter for the settings screen, backed by the activity's menuItems list of strings. Each
 * row is recognised by comparing its text with string resources, and that choice sets the icon and
 * subtitle. The check-update row also shows the current version name, plus a badge when the
 * activity holds an apk URL. Rows reuse their views through a holder kept in the view tag.
 */
package com.privetix.android.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.android.R;
import com.privetix.android.util.AppVersionUtils;

class MySettingsAdapter extends BaseAdapter {
	final MySettingsActivity activity;

	MySettingsAdapter(MySettingsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns the menu text at position, or an empty string while menuItems is null. With a list
	 * present, a position out of range throws.
	 */
	public String getItemText(int position) {
		if (this.activity.menuItems != null)
			return (String) this.activity.menuItems.get(position);
		return "";
	}

	@Override
	public int getCount() {
		// A null menu list counts as zero rows, so the list shows nothing instead of failing.
		if (this.activity.menuItems != null)
			return this.activity.menuItems.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return getItemText(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MySettingsViewHolder holder;
		// A new row is inflated and its three views are looked up once, then stored in the tag.
		// Recycled rows take the holder back from the tag.
		if (convertView == null) {
			holder = new MySettingsViewHolder();
			convertView = View.inflate(this.activity, R.layout.item_my_settings, null);
			holder.icon = ((ImageView) convertView
					.findViewById(R.id.settings_item_icon));
			holder.title = ((TextView) convertView
					.findViewById(R.id.settings_item_title));
			holder.subtitle = ((TextView) convertView
					.findViewById(R.id.settings_item_subtitle));
			convertView.setTag(holder);
		} else {
			holder = (MySettingsViewHolder) convertView.getTag();
		}
		// Reads menuItems directly rather than through getItemText, which relies on getCount
		// having reported a non-null list's size.
		String itemText = (String) this.activity.menuItems.get(position);
		holder.title.setText(itemText);
		// The check-update row returns early, after setting its icon, badge and subtitle.
		if (itemText.equals(this.activity.getResources().getString(R.string.settings_check_update))) {
			holder.icon.setImageResource(R.drawable.ic_settings_check_update);
			// badge shown while a newer version is available
			if (!TextUtils.isEmpty(this.activity.apkUrl))
				convertView.findViewById(R.id.settings_item_new).setVisibility(View.VISIBLE);
			else
				convertView.findViewById(R.id.settings_item_new).setVisibility(View.GONE);
			// The subtitle is the current version label followed by the app's version name.
			holder.subtitle.setText("当前版本"
					+ AppVersionUtils.getVersionName(this.activity));
			return convertView;
		}
		// The common row gets the clear-cache icon and an empty subtitle, which also wipes any
		// subtitle left from a recycled row.
		if (itemText.equals(this.activity.getResources()
				.getString(R.string.settings_common))) {
			holder.icon.setImageResource(R.drawable.ic_settings_clear_cache);
			holder.subtitle.setText("");
			return convertView;
		}
		// Other rows set only the icon, and only for the inactive and about texts.
		if (itemText.equals(this.activity.getResources()
				.getString(R.string.settings_inactive)))
			holder.icon.setImageResource(R.drawable.ic_settings_inactive);
		else if (itemText.equals(this.activity.getResources().getString(R.string.settings_about)))
			holder.icon.setImageResource(R.drawable.ic_settings_about);
		return convertView;
	}
}
