/*
 * Hashes text with MD5 over its UTF-8 bytes and returns the digest as 32 lowercase hex characters.
 */
package com.jalralio.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 编码工具类
 * @ClassName: EncodeUtils
 */
public class EncodeUtils {

	/**
	 * 字符串的MD5值，32位小写十六进制
	 * @Title: MD5Encode
	 */
	public static String MD5Encode(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns negative bytes into 0–255, so each byte prints as
				// exactly two hex digits; e.g. -1 becomes ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}
}
