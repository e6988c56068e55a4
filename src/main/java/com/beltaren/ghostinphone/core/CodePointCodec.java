/*
 * Converts text to strings of decimal code points and back, applying either direction once or
 * repeatedly. Two-digit code points are written with no separator, and every other code point is
 * wrapped in underscores. decode relies on that layout: runs longer than three digits are read
 * back as two-digit pieces.
 */
package com.beltaren.ghostinphone.core;

public class CodePointCodec {

	/**
	 * Applies encode at least once, even when times is zero or negative; times 3 applies it three
	 * times.
	 */
	public static String encodeTimes(String text, int times) {
		String result = encode(text);
		for (int i = 0; i < times - 1; i++) {
			result = encode(result);
		}
		return result;
	}

	public static String decodeTimes(String text, int times) {
		String result = decode(text);
		for (int i = 0; i < times - 1; i++) {
			result = decode(result);
		}
		return result;
	}

	public static String encode(String txt) {
		StringBuilder sb = new StringBuilder();
		boolean added = false;
		for (int i = 0; i < txt.length(); i++) {
			int cp = txt.codePointAt(i);
			added = false;
			// Code points from 10 to 99 take exactly two digits, so they can sit next to each
			// other unseparated: "Ab" becomes "6598".
			if (cp < 100 && cp >= 10) {
				// char size in string (2)
				added = false;
			} else {
				// char size in string (1 or 3+): split
				sb.append("_");
				added = true;
			}
			sb.append(cp);
			if (i < txt.length() - 1 && added) {
				// not the last char: split
				sb.append("_");
			}
		}
		// Two wrapped characters in a row leave a double separator: "éé" is first built as
		// "_233__233" and becomes "_233_233".
		String result = sb.toString().replaceAll("__", "_");
		return result;
	}

	public static String decode(String cps) {
		StringBuilder sb = new StringBuilder();
		for (String cp : cps.split("_")) {
			// "6598" is cut into "65" and "98", giving "Ab"; a short piece such as "233" is one
			// code point.
			if (cp.length() > 3) {
				// split in parts of 2 chars
				for (int i = 0; i < cp.length(); i = i + 2) {
					String cp2 = cp.substring(i, i + 2);
					Character ch = toCharacter(cp2);
					if (ch != null) {
						sb.append(ch.toString());
					}
				}
			} else {
				Character ch = toCharacter(cp);
				if (ch != null) {
					sb.append(ch.toString());
				}
			}
		}
		return sb.toString();
	}

	public static Character toCharacter(String cp) {
		Character res = null;
		// The empty piece before a leading underscore gives null and is skipped. A piece that is
		// not digits makes parseInt throw NumberFormatException.
		if (cp != null && cp.length() != 0) {
			int codePoint = Integer.parseInt(cp);
			char[] chars = Character.toChars(codePoint);
			if (chars != null && chars.length > 0) {
				res = chars[0];
			}
		}
		return res;
	}

}
