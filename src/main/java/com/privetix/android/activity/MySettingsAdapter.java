package com.privetix.android.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.android.util.AppVersionUtils;

class MySettingsAdapter extends BaseAdapter {
	final MySettingsActivity activity;

	MySettingsAdapter(MySettingsActivity activity) {
		this.activity = activity;
	}

	public String getItemText(int position) {
		if (this.activity.menuItems != null)
			return (String) this.activity.menuItems.get(position);
		return "";
	}

	@Override
	public int getCount() {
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
		if (convertView == null) {
			holder = new MySettingsViewHolder();
			convertView = View.inflate(this.activity, 2130903172, null);
			holder.icon = ((ImageView) convertView
					.findViewById(2131427726));
			holder.title = ((TextView) convertView
					.findViewById(2131427727));
			holder.subtitle = ((TextView) convertView
					.findViewById(2131427729));
			convertView.setTag(holder);
		} else {
			holder = (MySettingsViewHolder) convertView.getTag();
		}
		String str = (String) this.activity.menuItems.get(position);
		holder.title.setText(str);
		if (str.equals(this.activity.getResources().getString(2131493151))) {
			holder.icon.setImageResource(2130837680);
			// badge shown while a newer version is available
			if (!TextUtils.isEmpty(this.activity.apkUrl))
				convertView.findViewById(2131427728).setVisibility(0);
			else
				convertView.findViewById(2131427728).setVisibility(8);
			holder.subtitle.setText("当前版本"
					+ AppVersionUtils.getVersionName(this.activity));
			return convertView;
		}
		if (str.equals(this.activity.getResources()
				.getString(2131493152))) {
			holder.icon.setImageResource(2130837681);
			holder.subtitle.setText("");
			return convertView;
		}
		if (str.equals(this.activity.getResources()
				.getString(2131493112)))
			holder.icon.setImageResource(2130837696);
		else if (str.equals(this.activity.getResources().getString(2131493149)))
			holder.icon.setImageResource(2130837843);
		return convertView;
	}
}
