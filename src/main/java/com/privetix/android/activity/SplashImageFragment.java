/*
 * Fragment for the splash screen that shows one drawable at full size, center-cropped to fill its
 * area. The image id passed to the constructor is also stored in the arguments bundle, so onCreate
 * can restore it. onResume and onPause report the page start and end to the analytics agent,
 * unless stats are paused app-wide.
 */
package com.privetix.android.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.privetix.android.base.PrivetixApplication;
import com.stats.agent.Analytics;

/**
 * The lint check on non-default constructors is suppressed; the argument constructor also saves
 * the id in the arguments, which a recreated fragment reads.
 */
@SuppressLint({"ValidFragment"})
public class SplashImageFragment
        extends Fragment {
    // Stays 0 unless a constructor or the arguments supply an id.
    private int imageResId = 0;

    // The system uses this constructor when it recreates the fragment, and the id then comes from
    // the arguments in onCreate.
    public SplashImageFragment() {
    }

    public SplashImageFragment(int imageResId) {
        this.imageResId = imageResId;
        Bundle args = new Bundle();
        args.putInt("imageResId", imageResId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system recreates gets its image back from its arguments.
        if (getArguments() != null) {
            imageResId = getArguments().getInt("imageResId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(this.imageResId);
        return imageView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both callbacks check the same flag, so start and end calls stay paired as long as the
        // flag does not change between them.
        if (!PrivetixApplication.isStatsPaused) {
            Analytics.onPageEnd("ImageFragment_in_splash");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!PrivetixApplication.isStatsPaused) {
            Analytics.onPageStart("ImageFragment_in_splash");
        }
    }
}
