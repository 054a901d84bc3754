/*
 * Formats byte counts with 1024-based units and two decimals; Locale.US keeps the decimal
 * separator a dot whatever the device language.
 */
package com.bralazo.wk.util;

import java.io.File;
import java.util.Locale;

public class FileSizeUtil {

    /**
     * 文件大小，自动选择单位，如 "1.50MB"
     */
    public static String getAutoFileOrFilesSize(String filePath) {
        return formatFileSize(new File(filePath).length());
    }

    /**
     * For example, 1572864 is at least 1048576 and below 1073741824, so it gives 1572864 / 1048576
     * = "1.50MB"; 512 stays "512B".
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
    }
}
