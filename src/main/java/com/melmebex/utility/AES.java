/*
 * Encrypts a string into Base64 text that decryptStrAndFromBase64 turns back into the original,
 * given the same key string. Both methods derive the AES key through secretKey, so a key string of
 * any length works.
 */
package com.melmebex.utility;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with a 256-bit key, the SHA-256 of the key string. A random 16-byte IV is
 * prepended to the cipher text, and the whole is Base64 (no line wraps).
 */
public class AES {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;

	public static String encryptStrAndToBase64(String plain, String key) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		// A fresh IV on each call means the same text encrypted twice gives different output;
		// decryption reads the IV back from the first 16 bytes.
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
		// For example, 5 bytes of plain text pad to 16 cipher bytes, plus the 16-byte IV gives 32
		// bytes, which is 44 Base64 characters.
		byte[] out = new byte[IV_LENGTH + encrypted.length];
		System.arraycopy(iv, 0, out, 0, IV_LENGTH);
		System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	public static String decryptStrAndFromBase64(String base64, String key) throws Exception {
		byte[] in = Base64.decode(base64, Base64.NO_WRAP);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// Input shorter than 16 bytes after Base64 decoding throws here, before any decryption.
		cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(in, 0, IV_LENGTH));
		byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
		return new String(plain, StandardCharsets.UTF_8);
	}

	private static SecretKeySpec secretKey(String key) throws Exception {
		// SHA-256 always yields 32 bytes, so every key string becomes a 256-bit AES key.
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(hash, "AES");
	}
}
