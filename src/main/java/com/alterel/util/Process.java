package com.alterel.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

/**
 * Reads process facts from /proc.
 */
public final class Process {
    private Process() {
    }

    /** The numeric entries of a /proc folder (pids, or thread ids under /proc/PID/task), sorted. */
    public static int[] getPids(String path, int[] reuse) {
        String[] names = new File(path).list();
        if (names == null) {
            return null;
        }
        int[] pids = new int[names.length];
        int n = 0;
        for (String name : names) {
            if (name.length() > 0 && Character.isDigit(name.charAt(0))) {
                try {
                    pids[n++] = Integer.parseInt(name);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        int[] out = Arrays.copyOf(pids, n);
        Arrays.sort(out);
        return out;
    }

    /**
     * Reads a stat file (fields split by spaces, the second one in parentheses) and puts the fields
     * whose numbers (1-based) the format lists into the outputs, in the format's order: the text
     * into outStrings and the number (0 when not one) into outLongs. False when the file can't be
     * read or is too short.
     */
    public static boolean readProcFile(String path, int[] format, String[] outStrings, long[] outLongs, float[] outFloats) {
        String line;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            line = reader.readLine();
        } catch (IOException e) {
            return false;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (line == null) {
            return false;
        }
        int open = line.indexOf('(');
        int close = line.lastIndexOf(')');
        if (open < 0 || close < open) {
            return false;
        }
        String[] rest = line.substring(close + 1).trim().split("\\s+");
        for (int i = 0; i < format.length; i++) {
            int field = format[i];
            String value;
            if (field == 1) {
                value = line.substring(0, open).trim();
            } else if (field == 2) {
                value = line.substring(open + 1, close);
            } else if (field - 3 < rest.length) {
                value = rest[field - 3];
            } else {
                return false;
            }
            if (outStrings != null && i < outStrings.length) {
                outStrings[i] = value;
            }
            long number = 0;
            try {
                number = Long.parseLong(value);
            } catch (NumberFormatException ignored) {
            }
            if (outLongs != null && i < outLongs.length) {
                outLongs[i] = number;
            }
            if (outFloats != null && i < outFloats.length) {
                outFloats[i] = number;
            }
        }
        return true;
    }
}
