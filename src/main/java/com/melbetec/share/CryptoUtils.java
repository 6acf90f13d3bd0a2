/*
 * Both arguments are ignored, and every call ends in the exception, so no caller ever gets a
 * string back.
 */
package com.melbetec.share;

import java.security.GeneralSecurityException;

/**
 * The ad unit id is a string the app hides (cipherKey, cipherSalt). It is not decoded here:
 * decrypt always throws, and the callers' catch keeps their default id.
 */
public class CryptoUtils {
	public static String decrypt(String key, String salt) throws GeneralSecurityException {
		throw new GeneralSecurityException("the ad unit id is not decoded");
	}
}
