/*
 * Lays out recommended apps from an ItemList in a StaggeredGridView, with an extra position 0
 * holding all the focus images when focusList is non-empty. getCount, getViewTypeCount,
 * getItemViewType and getView each ask hasFocusItems, so every app sits one position later when
 * that header exists. The ScrollKeepingObserver registered on appList is not kept, so it has no
 * ScrollCallback and redraws without saving the scroll. A tap on an app's button reaches onClick
 * through the AppsInfo stored as that button's tag.
 */
package com.privetix.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.cache.ImageLoader;
import com.privetix.android.data.ItemList;
import com.privetix.android.entity.AppsInfo;
import com.privetix.android.entity.FocusInfo;
import com.privetix.android.service.DownloadFileService;
import com.privetix.android.util.DisplayUtils;
import com.origamilabs.library.views.StaggeredGridView;

import java.util.ArrayList;

/**
 * Grid of recommended apps, with the focus images as a full-width first row when there are any.
 * Each app's button opens it when installed, else downloads it through DownloadFileService.
 */
public class RecommendAdapter extends BaseAdapter implements View.OnClickListener {
	Context context;
	private ItemList appList;
	/**
	 * Elements are read as FocusInfo. This list has no observer; a change of it shows only on the
	 * next redraw.
	 */
	private ArrayList focusList;

	public RecommendAdapter(Context context, ItemList appList, ArrayList focusList) {
		this.context = context;
		this.appList = appList;
		this.focusList = focusList;
		this.appList.registerObserver(new ScrollKeepingObserver(this));
	}

	private boolean hasFocusItems() {
		return focusList != null && focusList.size() > 0;
	}

	@Override
	public int getCount() {
		// Example: 5 apps and 2 focus images give 6 positions; with no focus images, 5.
		return hasFocusItems() ? appList.size() + 1 : appList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not an app or focus entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Without a header only type 0 is used, so one type is enough.
		return hasFocusItems() ? 2 : 1;
	}

	@Override
	public int getItemViewType(int position) {
		// A separate type for the header keeps the grid from handing a recycled app card to
		// position 0, or the header to an app.
		return (position == 0 && hasFocusItems()) ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ImageLoader loader = PrivetixApplication.getInstance().imageLoader;
		if (getItemViewType(position) == 1) {
			if (view == null) {
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_focus_header, null);
			}
			LinearLayout focusLayout = (LinearLayout) view.findViewById(R.id.recommend_focus_layout);
			// A recycled header still holds the images of its last bind, so they are cleared
			// before new ones are added.
			focusLayout.removeAllViews();
			for (int i = 0; i < focusList.size(); i++) {
				ImageView img = new ImageView(context);
				focusLayout.addView(img);
				loader.displayImage(((FocusInfo) focusList.get(i)).pic, img, R.drawable.default_focus);
			}
			((TextView) view.findViewById(R.id.recommend_focus_title)).setText(((FocusInfo) focusList.get(0)).title);
			StaggeredGridView.LayoutParams layoutParams = new StaggeredGridView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT);
			// The header spans all columns so it takes a full row.
			layoutParams.span = ((StaggeredGridView) parent).getColumnCount();
			view.setLayoutParams(layoutParams);
			return view;
		}

		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_app_item, null);
		}
		// The header shifts the index. Example: with focus images, position 3 shows appList entry
		// 2.
		AppsInfo info = (AppsInfo) appList.get(hasFocusItems() ? position - 1 : position);
		loader.displayImage(info.icon, (ImageView) view.findViewById(R.id.app_icon), R.drawable.default_icon);
		((TextView) view.findViewById(R.id.app_name)).setText(info.name);
		((TextView) view.findViewById(R.id.app_size)).setText(info.size);
		((TextView) view.findViewById(R.id.app_description)).setText(info.description);
		Button actionButton = (Button) view.findViewById(R.id.app_action);
		// The install state is read on every bind, so notifyDataSetChanged shows a new install.
		actionButton.setText(DisplayUtils.isAppInstalled(context, info.packageName) ? R.string.app_open
				: R.string.app_download);
		// The listener is the adapter for every button, so the tag is what tells onClick which app
		// was tapped.
		actionButton.setTag(info);
		actionButton.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		AppsInfo info = (AppsInfo) v.getTag();
		// The install state is checked again at tap time. It can have changed since this card was
		// bound.
		if (DisplayUtils.isAppInstalled(context, info.packageName)) {
			DisplayUtils.launchApp(context, info.packageName);
			return;
		}
		Intent intent = new Intent(context, DownloadFileService.class);
		// The service gets the file name, the source URL and the target folder as extras; the APK
		// is saved as the app name plus ".apk".
		intent.putExtra("fileName", info.name + ".apk");
		intent.putExtra("fileUrl", info.downloadUrl);
		// The target is the Download folder on external storage.
		intent.putExtra("filePath", Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download");
		context.startService(intent);
	}
}
