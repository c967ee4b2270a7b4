package com.privetix.android.activity;

import java.util.Comparator;

import org.json.JSONObject;

/**
 * Orders the version list newest first, by its integer "version" (a missing one counts as 0).
 */
class VersionComparator implements Comparator<Object> {

	final UpdateActivityHor activity;

	VersionComparator(UpdateActivityHor activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object left, Object right) {
		int leftVersion = ((JSONObject) left).optInt("version");
		int rightVersion = ((JSONObject) right).optInt("version");
		return rightVersion < leftVersion ? -1 : (rightVersion == leftVersion ? 0 : 1);
	}

}
