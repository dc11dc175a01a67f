/*
 * Turns a long code into short text forms: encode XORs the last five hex digits with the letters
 * of KEY and hex-encodes the resulting bytes, while matches compares a typed decimal code with a
 * stored one through normalize's six-digit form.
 */
package com.talvitia.android.driver;

/**
 * Encoder.
 */
public final class CodeEncoder {

	private static final String KEY = "autorun";

	/**
	 * Encodes the authorization code as a hex string.
	 * @param code code authorization
	 * @return authorization code.
	 */
	public static String encode(long code) {
		String hexvalue = Long.toString(code, 16);
		// Codes with fewer than five hex digits (below 65536) make substring throw
		// StringIndexOutOfBoundsException, which encode does not catch.
		String asciiAuthorization = hexvalue.substring(hexvalue.length() - 5);
		StringBuilder sb = new StringBuilder();

		int j = 0;
		for (int i = 0; i < asciiAuthorization.length(); i++) {
			sb.append((char) (asciiAuthorization.charAt(i) ^ KEY.charAt(j)));
			j++;
			if (j == KEY.length()) {
				j = 0;
			}
		}

		String finalKeyValue = sb.toString();

		byte[] bytes = finalKeyValue.getBytes();
		sb.setLength(0);
		for (int i = 0; i < bytes.length; i++) {
			String v = Integer.toHexString(bytes[i]);
			if (v.length() < 2) {
				sb.append("0");
			}
			sb.append(v);
		}
		return sb.toString();
	}

	/**
	 * Compare user code using hex value.
	 * @param userCode user code
	 * @param code code
	 * @return flag
	 */
	public static boolean matches(String userCode, long code) {
		boolean result = false;
		long value;
		try {
			value = Long.valueOf(userCode);
		} catch (NumberFormatException ex) {
			// Non-numeric input gives false, and so does a code too short for normalize, through
			// the catch below.
			return result;
		}
		try {
			String userCodeNotation = normalize(value);
			String codeNotation = normalize(code);
			result = userCodeNotation.equals(codeNotation);
		} catch (StringIndexOutOfBoundsException ex) {
		}
		return result;
	}

	static String normalize(long code) {
		String hexvalue = Long.toString(code, 16);
		// Example: code 0x123456 keeps "23456", which is 144470; the modulo only changes values
		// from 1000000 up to 0xfffff (1048575).
		int shortcode = Integer.parseInt(hexvalue.substring(hexvalue.length() - 5), 16);
		String value = Integer.toString(shortcode % 1000000);
		// Short values are padded on the right: code 0x10ffff keeps "0ffff", which is 65535 and
		// becomes "655350".
		while (value.length() < 6) {
			value += "0";
		}
		return value;
	}

}
