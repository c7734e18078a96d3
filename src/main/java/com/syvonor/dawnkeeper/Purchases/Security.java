/*
 * Decodes the base64 key as an X.509 RSA public key and checks the base64 signature over the
 * purchase data with SHA1withRSA. Every failure, from empty input through a malformed key or bad
 * base64 to a signature mismatch, is logged and yields false rather than throwing.
 */
package com.syvonor.dawnkeeper.Purchases;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that purchase data was signed by Google Play with the app's licence key.
 */
public class Security {
	private static final String TAG = Security.class.getName();

	/**
	 * The app's licence key (base64, from the Play Console). The tree holds none.
	 */
	public static String encodePublicKey() {
		return "YOUR_GOOGLE_PLAY_LICENSE_KEY";
	}

	/**
	 * True only when the signature is a SHA1withRSA signature of the data under the key.
	 */
	public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
		// A null or empty key, data or signature fails before any decoding, so a purchase with no
		// signature is never accepted.
		if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
			Log.e(TAG, "Purchase verification failed: missing data.");
			return false;
		}
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			sig.update(signedData.getBytes());
			// Base64.decode throws IllegalArgumentException on malformed text. That exception is
			// caught below, so a bad signature string also ends in false.
			if (sig.verify(Base64.decode(signature, Base64.DEFAULT))) {
				return true;
			}
			Log.e(TAG, "Signature verification failed.");
		} catch (GeneralSecurityException e) {
			Log.e(TAG, "Purchase verification failed: " + e);
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "Purchase verification failed: bad base64: " + e);
		}
		return false;
	}
}
