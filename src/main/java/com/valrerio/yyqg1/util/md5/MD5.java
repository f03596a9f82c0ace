package com.valrerio.yyqg1.util.md5;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 
 * ClassName: MD5 
 * @Description: MD5摘要（java.security.MessageDigest）
 * asHex gives the digest of what was added by Update, as 32 lowercase hex digits.
 */
public class MD5 {

	private final MessageDigest digest;

	public MD5() {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public void Update(String s, String charset) throws UnsupportedEncodingException {
		digest.update(s.getBytes(charset));
	}

	public String asHex() {
		StringBuilder sb = new StringBuilder();
		for (byte b : digest.digest()) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
