package com.privetix.android.adapter;

import android.view.View;

/**
 * Lets the host of VideoGridAdapter decide how a card's channel label shows.
 */
public interface TextBinder {
    void bind(View view);
}
