/*
 * Parses single fields from a process's proc directory, whose path must end in a slash. Each
 * reader gets its text through ProcFiles.readFile and returns a fixed fallback value, instead of
 * failing, when the file is empty or malformed.
 */
package com.alterel.activitymanagerhelper.b;

import java.io.IOException;

public final class ProcParser {
    public static String readCmdline(String procDir) throws IOException {
        String result = ProcFiles.readFile(procDir + "cmdline");
        // cmdline separates arguments with NUL bytes, and trim has already removed the trailing
        // one. So "app\0--x\0" becomes "app\0--x" and this returns "app". An empty file splits to
        // [""] and returns "".
        String[] ss = result.split("\0");
        if (ss.length > 0)
            return ss[0];
        return result;
    }

    public static int readOomAdj(String procDir) throws IOException {
        String result = ProcFiles.readFile(procDir + "oom_adj");
        try {
            return Integer.parseInt(result);
        } catch (NumberFormatException e) {
        }
        // Returned when the file is missing, empty or not an integer.
        return -32;
    }

    public static int readPpid(String procDir) throws IOException {
        int default_Pid = 1;
        String[] content;
        // status holds one "Name:\tvalue" field per line. For "PPid:\t812" the split on ':' gives
        // two parts and 812 is returned. A matching line with more colons is skipped, and if no
        // line is usable the result is 1.
        content = ProcFiles.readFile(procDir + "status").split(
                System.getProperty("line.separator"));
        for (String tmp : content) {
            if (tmp.contains("PPid:")) {
                String[] array = tmp.split(":");
                if (array.length == 2) {
                    try {
                        return (Integer.parseInt(array[1].trim()));
                    } catch (NumberFormatException e) {
                        return default_Pid;
                    }
                }
            }
        }
        return default_Pid;
    }

    public static int readUid(String procDir) throws IOException {
        String[] content = ProcFiles.readFile(procDir + "status").split(
                System.getProperty("line.separator"));

        String[] array = null;
        for (String tmp : content) {
            if (tmp.contains("Uid:")) {
                try {
                    // Splitting on whitespace turns "Uid:\t10123\t10123\t10123\t10123" into the
                    // tag followed by four ids, and array[1], the first listed id, is returned. 0
                    // is returned when no line matches or the id does not parse.
                    array = tmp.split("\\s+");
                }catch (StringIndexOutOfBoundsException e){
                }
                if (array != null && array.length >= 2) {
                    try {
                        return (Integer.parseInt(array[1]));
                    } catch (NumberFormatException e) {
                        return 0;
                    }
                }
            }
        }
        return 0;
    }
}
