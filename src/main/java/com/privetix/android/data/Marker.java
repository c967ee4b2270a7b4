package com.privetix.android.data;

/**
 * Declares no members. `abstract` is implicit on interfaces and changes nothing.
 */
public abstract interface Marker {
}
