/*
 * Declares a one-method callback interface that implementers supply to callers for notification.
 */
package com.privetix.android.adapter;

public interface LoadListener {
    void onLastItem();
}
