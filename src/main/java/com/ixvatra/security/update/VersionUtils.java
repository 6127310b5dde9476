package com.ixvatra.security.update;

import java.util.Locale;

public class VersionUtils {

	/**
	 * 比较 version
	 * 
	 * @param lhs
	 *            some version string
	 * @param rhs
	 *            some version string
	 * @return if lhs > rhs, return positive integer <br>
	 *         if lhs == rhs, return 0 <br>
	 *         if lhs < rhs, return negative integer <br>
	 *         0.08 and 0.085 are different versions
	 */
	public static int compareVersions(String lhs, String rhs) {
		if (lhs == null && rhs == null)
			return 0;
		if (lhs == null)
			return -1;
		if (rhs == null)
			return 1;
		
		String[] arr1 = lhs.split("\\.");
		String[] arr2 = rhs.split("\\.");
		if (arr1 == null && arr2 == null)
			return 0;
		if (arr1 == null)
			return -1;
		if (arr2 == null)
			return 1;

		int i = 0;
		for (; i < arr1.length && i < arr2.length; i++) {
			long n1 = 0;
			try {
				n1 = Long.parseLong(arr1[i]);
			} catch (NumberFormatException ne) {
				return -1;
			}

			long n2 = 0;
			try {
				n2 = Long.parseLong(arr2[i]);
			} catch (NumberFormatException ne) {
				return 1;
			}

			if (n1 > n2) {
				return 1;
			} else if (n1 < n2) {
				return -1;
			}
		}
		return arr1.length - arr2.length;
	}

	public static String formatVersion(int version) {
		return String.format(Locale.US, "%d.%d.%d.%d", version/10000000, version/100000%100, version/10000%10, version%10000);
	}
}
