package com.alterel.func.process;

import com.alterel.function.boost.boostengine.OomAdjReader;

/**
 * Sorts a running process into a category by its oom_adj as the kernel reports it: 0 foreground,
 * 1 visible, 2 perceptible, 3 service, 4 background, 5 empty.
 */
public class AppCategoryResolver {

	public static int resolve(int pid) {
		int adj = OomAdjReader.readOomAdj(pid);
		if (adj <= 0) {
			return 0;
		} else if (adj == 1) {
			return 1;
		} else if (adj == 2) {
			return 2;
		} else if (adj <= 5) {
			return 3;
		} else if (adj <= 8) {
			return 4;
		}
		return 5;
	}

	public static int getProcessLevel(int pid) {
		return resolve(pid);
	}
}
