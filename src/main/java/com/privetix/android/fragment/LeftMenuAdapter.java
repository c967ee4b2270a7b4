/*
 * Turns the fragment's menuItems list of label strings into rows with an icon and a title. Rows
 * hold their views in a ViewHolder stored as the view's tag.
 */
package com.privetix.android.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.android.R;

class LeftMenuAdapter extends BaseAdapter {

    final SlidingMenuListFragment fragment;

    LeftMenuAdapter(SlidingMenuListFragment fragment) {
        this.fragment = fragment;
    }

    public String getItemName(int i) {
        return (String) fragment.menuItems.get(i);
    }

    public int getCount() {
        return fragment.menuItems.size();
    }

    public Object getItem(int i) {
        return getItemName(i);
    }

    public long getItemId(int i) {
        // Every row reports id 0.
        return 0L;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(fragment.getActivity(), R.layout.left_menu_item, null);
            holder.icon = (ImageView) view.findViewById(R.id.ivIcon);
            holder.title = (TextView) view.findViewById(R.id.tvTitle);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        String itemName;
        itemName = getItemName(i);
        holder.title.setText(itemName);
        // The icon is chosen by label: the AdController config's getJifenName label gets the offer
        // icon, and the localized settings label gets the settings icon. Any other label keeps the
        // icon already in the recycled view or in the layout.
        if (itemName.equals(com.privetix.android.ad.AdController.getInstance().config.getJifenName())) {
            holder.icon.setImageResource(R.drawable.left_menu_offer_icon);
        } else {
            if (itemName.equals(fragment.getActivity().getResources().getString(R.string.settings))) {
                holder.icon.setImageResource(R.drawable.ic_left_menu_settings);
            }
        }
        return view;
    }
}
