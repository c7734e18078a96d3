/*
 * Checks Security.verifyPurchase with a fresh RSA key pair: a SHA1withRSA signature verifies only
 * for the exact data and the matching Base64 public key.
 */
package com.syvonor.dawnkeeper.Purchases;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
	@Test
	public void onlyASignatureOfTheDataUnderTheKeyVerifies() throws Exception {
		KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		// The public key goes in X.509-encoded and Base64-wrapped, the form verifyPurchase is
		// given.
		String key = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT);
		String data = "{\"productId\":\"gems\",\"purchaseToken\":\"t1\"}";
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(keys.getPrivate());
		signer.update(data.getBytes());
		String signature = Base64.encodeToString(signer.sign(), Base64.DEFAULT);

		assertTrue(Security.verifyPurchase(key, data, signature));
		assertFalse(Security.verifyPurchase(key, data.replace("gems", "axe"), signature));
		// An empty or malformed signature gives false rather than an exception.
		assertFalse(Security.verifyPurchase(key, data, ""));
		assertFalse(Security.verifyPurchase(key, data, "not base64!"));
		// The game's own key rejects a signature made with the test's key.
		assertFalse(Security.verifyPurchase(Security.encodePublicKey(), data, signature));
	}
}
