package com.common.android.data.util;

import java.util.Comparator;

public class NaturalOrderComparator implements Comparator<Object> {
	/**
	 * Compares the digit runs at the start of a and b. A longer run is greater; for equal lengths
	 * the first differing digit decides, e.g. "123" > "99" and "12" < "13".
	 */
	int compareDigits(String a, String b) {
		int bias = 0, ia = 0, ib = 0;

		for (;;) {
			char ca = charOrNul(a, ia);
			char cb = charOrNul(b, ib);

			if (!Character.isDigit(ca) && !Character.isDigit(cb)) {
				return bias; // both same length
			} else if (!Character.isDigit(ca)) {
				return -1; // first numeric sequence is shorter
			} else if (!Character.isDigit(cb)) {
				return +1; // first numeric sequence is longer
			} else if (ca < cb) {
				// less first numeric sequence
				if (bias == 0)
					bias = -1;
			} else if (ca > cb) {
				// more first numeric sequence
				if (bias == 0)
					bias = +1;
			} else if (ca == 0 && cb == 0) {
				return bias; // same length in two numeric sequences
			}
			ia++;
			ib++;
		}
	}

	@Override
	public int compare(Object obj_a, Object obj_b) {
		String a = obj_a.toString();
		String b = obj_b.toString();

		int ia = 0, ib = 0;
		int nza = 0, nzb = 0;
		char ca, cb;
		int result;

		for (;;) {
			nza = nzb = 0;

			ca = charOrNul(a, ia);
			cb = charOrNul(b, ib);

			// skip over leading spaces or zeros
			while (Character.isSpaceChar(ca) || ca == '0') {
				if (ca == '0') {
					nza++;
				} else {
					// Only count consecutive zeroes
					nza = 0;
				}
				ca = charOrNul(a, ++ia);
			}

			while (Character.isSpaceChar(cb) || cb == '0') {
				if (cb == '0') {
					nzb++;
				} else {
					// Only count consecutive zeroes
					nzb = 0;
				}
				cb = charOrNul(b, ++ib);
			}

			// Process run of digits
			if (Character.isDigit(ca) && Character.isDigit(cb)) {
				if ((result = compareDigits(a.substring(ia), b.substring(ib))) != 0) {
					return result;
				}
			}

			if (ca == 0 && cb == 0) {
				// The strings compared the same but one may have leading zeroes
				return nza - nzb;
			}

			if (ca < cb) {
				return -1;
			} else if (ca > cb) {
				return +1;
			}
			++ia;
			++ib;
		}
	}

	/**
	 * 0 marks the end of a string; an embedded '\0' also looks like the end.
	 */
	static char charOrNul(String s, int i) {
		return i >= s.length() ? 0 : s.charAt(i);
	}
}
