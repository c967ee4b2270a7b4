package com.privetix.android.util;

import android.util.Patterns;

public class InputValidator {

	/**
	 * True if the text is an e-mail address.
	 */
	public static boolean isValidEmail(String text) {
		return Patterns.EMAIL_ADDRESS.matcher(text).matches();
	}
}
