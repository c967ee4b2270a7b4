package com.privetix.android.data;

/**
 * Declares no members.
 */
public interface Marker {
}
