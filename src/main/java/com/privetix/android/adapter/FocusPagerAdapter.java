/*
 * Pages the focus slides using image views prebuilt by the grid adapter. Instantiating a page
 * attaches the view kept at that index and starts loading the slide's picture, and destroying one
 * only detaches it, so the same views are reused. The page object is the view itself, which is why
 * pages are matched by identity.
 */
package com.privetix.android.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.cache.ImageLoader;
import com.privetix.android.entity.FocusInfo;

class FocusPagerAdapter extends PagerAdapter {
    int imageWidth;
    int imageHeight;
    final VideoGridAdapter adapter;

    FocusPagerAdapter(VideoGridAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    /**
     * The grid passes twice the pager's laid-out size before giving the pager this adapter; the
     * values apply to later image loads.
     */
    public void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) adapter.focusViews.get(position);
        container.removeView(view);
    }

    @Override
    public int getCount() {
        // Page count follows the prebuilt view list, not the focus list.
        return adapter.focusViews.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View view = (View) adapter.focusViews.get(position);
        ((ViewPager) container).addView(view);
        ImageView img = (ImageView) adapter.focusViews.get(position);
        ImageLoader loader = PrivetixApplication.getInstance().imageLoader;
        loader.setMaxSize(imageWidth, imageWidth);
        loader.setMinSize(imageHeight, imageHeight);
        loader.displayImage(((FocusInfo) adapter.focusList.get(position)).pic, img,
                R.drawable.default_focus);
        return img;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
