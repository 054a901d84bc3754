/*
 * Turns a byte count into a short display string: plain bytes below 1024, otherwise kilobytes or
 * megabytes with two decimals, truncated rather than rounded through integer hundredths.
 */
package com.bralazo.wk.util;

public class VideoUtil {
    public static String formatSize(Long size) {
        if (size == null) {
            return null;
        }
        if (size < 1024) {
            return size + "Byte";
        } else {
            // Megabytes are the largest unit, so sizes of a gigabyte or more still print in Mb.
            if (size < 1024 * 1024) {
                // 1536 bytes gives 150 hundredths, printed as "1.50Kb".
                size = size * 100 / 1024;
                return size / 100 + "." + String.format("%02d", size % 100) + "Kb";
            } else {
                // 3145728 bytes gives 300 hundredths, printed as "3.00Mb".
                size = size * 100 / 1024 / 1024;
                return size / 100 + "." + String.format("%02d", size % 100) + "Mb";
            }
        }
    }
}
