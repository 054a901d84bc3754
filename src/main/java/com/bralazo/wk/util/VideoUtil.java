package com.bralazo.wk.util;

public class VideoUtil {
    /**
     * Returns null for null input; sizes under 1024 print as whole bytes.
     */
    public static String formatSize(Long size) {
        if (size == null) {
            return null;
        }
        if (size < 1024) {
            return size + "Byte";
        } else {
            size = size / 1024;
            if (size < 1024) {
                size = size * 100;
                return size / 100 + "." + size % 100 + "Kb";
            } else {
                // Here size is whole kilobytes: 3145728 bytes gives 3072, then 300 hundredths,
                // printed as "3.0Mb".
                size = size * 100 / 1024;
                return size / 100 + "." + size % 100 + "Mb";
            }
        }
    }
}
