// Replacement for an outside file utility library that can't be had here: the members the app
// calls, doing the work on java.io.File.
package com.common.file.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FileUtils {

    /** The files under dir, at any depth, whose names end with suffix (case ignored). */
    public static List<File> searchFiles(File dir, String suffix) {
        List<File> found = new ArrayList<>();
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return found;
        String end = suffix.toLowerCase(Locale.ROOT);
        for (File child : children) {
            if (child.isDirectory()) {
                found.addAll(searchFiles(child, suffix));
            } else if (child.getName().toLowerCase(Locale.ROOT).endsWith(end)) {
                found.add(child);
            }
        }
        return found;
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /** Renames file within its folder; false when a file of that name is already there. */
    public static boolean rename(File file, String newName) {
        File target = new File(file.getParentFile(), newName);
        return !target.exists() && file.renameTo(target);
    }

    /** The file's length as readable text: B, KB, MB or GB. */
    public static String getFileSize(File file) {
        double size = file.length();
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return unit == 0 ? (long) size + " B" : String.format(Locale.US, "%.2f %s", size, units[unit]);
    }
}
