/*
 * Checks RsaUtil.encrypt by a round trip. A fresh 1024-bit RSA key pair's encoded public key goes
 * in as uppercase hex. The hex result is turned back into bytes, and the private key with PKCS#1
 * padding must recover the card number.
 */
package com.dallanex.creditcard.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

/** The card number and password leave the device only through this encryption. */
public class RsaUtilTest {

	@Test
	public void encryptsForTheHolderOfThePrivateKey() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair keys = generator.generateKeyPair();
		StringBuilder hexKey = new StringBuilder();
		for (byte b : keys.getPublic().getEncoded()) {
			// & 0xFF stops negative bytes from sign-extending, so each byte gives two digits: -1
			// gives FF.
			hexKey.append(String.format("%02X", b & 0xFF));
		}
		String encrypted = RsaUtil.encrypt("6225880212345678", hexKey.toString());
		byte[] cipherText = new byte[encrypted.length() / 2];
		for (int i = 0; i < cipherText.length; i++) {
			cipherText[i] = (byte) Integer.parseInt(encrypted.substring(2 * i, 2 * i + 2), 16);
		}
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
		assertEquals("6225880212345678", new String(cipher.doFinal(cipherText), "UTF-8"));
	}
}
