/*
 * Parses the key's hex two digits per byte, builds an RSA public key from those bytes, encrypts
 * the text's UTF-8 bytes and hex-encodes the result, all in one static call with no shared state.
 */
package com.dallanex.creditcard.android;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

final class RsaUtil {
	/**
	 * Encrypts the text with the public key given as hex DER (X.509), RSA/ECB/PKCS1Padding, and
	 * returns the cipher text as upper-case hex.
	 */
	static String encrypt(String text, String hexDerPublicKey) {
		try {
			// Length / 2 rounds down, so a trailing odd digit is ignored: seven hex digits give
			// three bytes.
			byte[] keyBytes = new byte[hexDerPublicKey.length() / 2];
			for (int i = 0; i < keyBytes.length; i++) {
				keyBytes[i] = (byte) Integer.parseInt(hexDerPublicKey.substring(2 * i, 2 * i + 2), 16);
			}
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			StringBuilder hex = new StringBuilder();
			for (byte b : cipher.doFinal(text.getBytes("UTF-8"))) {
				// Masking with 0xFF turns a negative byte such as -1 into 255, printed as FF.
				hex.append(String.format("%02X", b & 0xFF));
			}
			return hex.toString();
		} catch (GeneralSecurityException | UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
