/*
 * Joins every argument followed by '|', appends System.nanoTime, and returns the SHA-256 digest of
 * the UTF-8 bytes as 64 lowercase hex characters.
 */
package br.com.belsavo.abstractcomponent.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Token as the SHA-256 hex digest of the given strings joined with the current time, so two
 * logins of the same user get different tokens.
 */
public class BuilderTokenImpl implements BuilderToken {

	@Override
	public String buider(String... str) {
		StringBuilder sb = new StringBuilder();
		for (String s : str) {
			sb.append(s).append('|');
		}
		// nanoTime changes between calls, so equal arguments still give different tokens. A null
		// argument is appended as "null".
		sb.append(System.nanoTime());
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xFF));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide SHA-256, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}
}
