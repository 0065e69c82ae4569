/*
 * Swaps a fixed set of characters in a string using two switch tables that mirror each other.
 * ASCII2Utf maps each listed source character to its partner, and Utf2ASCII maps each partner
 * back. Both copy the input into a char array, replace matching characters in place and build a
 * new string, so characters outside the tables pass through unchanged. Neither method keeps state,
 * and they need no call order.
 */
package com.dorvorix.utils.database;

public class EncoderUTF {
	/**
	 * Each character is tested only once, so pairs in the table do not chain: U+00D5 becomes
	 * U+00D6, but an input U+00D6 becomes U+00DC and goes no further. A null argument fails with
	 * NullPointerException at toCharArray.
	 */
	public static String ASCII2Utf(String asciist) {
		char[] chars = asciist.toCharArray(); /* Get chars */
		for (int i = 0; i < chars.length; i++) {
			switch (chars[i]) {
			case '\u00c1':
				chars[i] = '\u00c7';
				break;
			case '\u00d5':
				chars[i] = '\u00d6';
				break;
			case '\u00d6':
		    	chars[i] = '\u00dc';
				break;
			case '\u00d8':
		    	chars[i] = '\u0130';
				break;
			case '\u00da':
				chars[i] = '\u011e';
				break;
			case '\u00dd':
		    	chars[i] = '\u018f';
				break;
			case '\u00de':
		    	chars[i] = '\u015e';
				break;
			case '\u00e1':
				chars[i] = '\u00e7';
				break;
			case '\u00e6':
		    	chars[i] = '\u0131';
				break;
			case '\u00f5':
				chars[i] = '\u00f6';
				break;
			case '\u00f6':
		    	chars[i] = '\u00fc';
				break;
			case '\u00fa':
				chars[i] = '\u011f';
				break;
			case '\u00fd':
		    	chars[i] = '\u0259';
				break;
			case '\u00fe':
		    	chars[i] = '\u015f';
				break;
			default:
				break;
			}
		}
		return new String(chars);

	}
	/**
	 * Utf2ASCII(ASCII2Utf(s)) returns s only when s holds ASCII2Utf source characters or
	 * characters in neither table. A lone U+00C7 is left alone by ASCII2Utf and then turned into
	 * U+00C1 here.
	 */
	public static String Utf2ASCII(String utfst) {
		char[] chars = utfst.toCharArray(); /* Get chars */
		for (int i = 0; i < chars.length; i++) {
			switch (chars[i]) {
			case '\u00c7':
				chars[i] = '\u00c1';
				break;
			case '\u00d6':
				chars[i] = '\u00d5';
				break;
			case '\u00dc':
		    	chars[i] = '\u00d6';
				break;
			case '\u00e7':
				chars[i] = '\u00e1';
				break;
			case '\u00f6':
				chars[i] = '\u00f5';
				break;
			case '\u00fc':
		    	chars[i] = '\u00f6';
				break;
			case '\u011e':
				chars[i] = '\u00da';
				break;
			case '\u011f':
				chars[i] = '\u00fa';
				break;
		    case '\u0130':
		    	chars[i] = '\u00d8';
				break;
			case '\u0131':
		    	chars[i] = '\u00e6';
				break;
			case '\u015e':
		    	chars[i] = '\u00de';
				break;
			case '\u015f':
		    	chars[i] = '\u00fe';
				break;
			case '\u018f':
		    	chars[i] = '\u00dd';
				break;
			case '\u0259':
		    	chars[i] = '\u00fd';
				break;
			default:
				break;
			}
		}
		return new String(chars);

	}
	/**
	 * The first call prints U+00DD, r, i, z, U+00FD. In the second input the characters at both
	 * ends are in neither table, so it prints unchanged.
	 */
	public static void main(String[] args) {
		System.out.println(Utf2ASCII("\u018friz\u0259"));
		System.out.println(Utf2ASCII(ASCII2Utf("\u042driz\u044d")));

	}

}
