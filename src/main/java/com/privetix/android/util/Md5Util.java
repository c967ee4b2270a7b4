/*
 * Hashes bytes with MD5, writing each digest byte as two lowercase hex digits, high nibble first.
 */
package com.privetix.android.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * MD5 of the bytes as 32 lowercase hex characters.
	 */
	public static String md5(byte[] bytes) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// The mask drops sign-extended bits: byte 0xAB gives (b >> 4) & 0x0f = 10 ('a'),
				// then 11 ('b').
				sb.append(HEX[(b >> 4) & 0x0f]);
				sb.append(HEX[b & 0x0f]);
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
}
