package com.privetix.android.adapter;

import android.view.View;

/**
 * Lets the host of VideoGridAdapter decide how a card's author area shows.
 */
public interface ViewBinder {
    void bind(View view);
}
