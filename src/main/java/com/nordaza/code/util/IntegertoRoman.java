/*
 * Turns a positive question number into a Roman-numeral heading.
 */
package com.nordaza.code.util;

public class IntegertoRoman {

	/**
	 * Paired with SYMBOLS by index, largest first, including the subtractive pairs such as 900 and
	 * 4.
	 */
	private static final int[] VALUES = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
	private static final String[] SYMBOLS = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};

	/**
	 * The question-title prefix: the Roman numeral followed by ". ", e.g. 3 gives "III. ".
	 * Callers put the directions text straight after it. 0 or less gives "".
	 */
	public static String intToRoman(int num) {
		if (num <= 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < VALUES.length; i++) {
			// Greedy: each value is taken as often as it fits, e.g. 14 takes 10 ("X") and then 4
			// ("IV"), giving "XIV. ".
			while (num >= VALUES[i]) {
				num -= VALUES[i];
				sb.append(SYMBOLS[i]);
			}
		}
		return sb.append(". ").toString();
	}
}
