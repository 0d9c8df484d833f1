package com.renbetor.apps.xlibrary.misc;

/**
 * Standard Base64 (RFC 4648 alphabet, "=" padding, no line breaks), used to put binary data such
 * as an image into a JSON request.
 */
public class Base64 {

	private static final char[] ALPHABET =
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

	/**
	 * Encodes data; 3 bytes give 4 characters, e.g. {1, 2, 3} gives "AQID". Null gives "".
	 */
	public static String encode(byte[] data) {
		if (data == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder((data.length + 2) / 3 * 4);
		for (int i = 0; i < data.length; i += 3) {
			int b0 = data[i] & 0xff;
			int b1 = i + 1 < data.length ? data[i + 1] & 0xff : 0;
			int b2 = i + 2 < data.length ? data[i + 2] & 0xff : 0;
			sb.append(ALPHABET[b0 >> 2]);
			sb.append(ALPHABET[((b0 & 0x03) << 4) | (b1 >> 4)]);
			sb.append(i + 1 < data.length ? ALPHABET[((b1 & 0x0f) << 2) | (b2 >> 6)] : '=');
			sb.append(i + 2 < data.length ? ALPHABET[b2 & 0x3f] : '=');
		}
		return sb.toString();
	}
}
