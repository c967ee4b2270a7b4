/*
 * Callback pair that brackets each adapter refresh triggered by list changes.
 */
package com.privetix.android.adapter;

public interface DataChangeCallback {
    void onDataChangeStart();

    void onDataChangeEnd();
}
