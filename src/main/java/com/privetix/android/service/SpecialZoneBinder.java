/*
 * Binder that holds a reference to the PrivetixSpecialZoneService it is created with.
 */
package com.privetix.android.service;

import android.os.Binder;

public class SpecialZoneBinder extends Binder {

	final PrivetixSpecialZoneService service;

	public SpecialZoneBinder(PrivetixSpecialZoneService service) {
		this.service = service;
	}

}
