// Stands in for Matisse's MimeType (com.zhihu.matisse): the media types the picker can offer, by file extension.
package com.zhihu.matisse;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Only these types exist in this stub; Matisse's enum also has GIF, BMP and WEBP.
 */
public enum MimeType {
    JPEG("jpg", "jpeg"),
    PNG("png"),
    MPEG("mpeg", "mpg"),
    MP4("mp4", "m4v"),
    QUICKTIME("mov"),
    THREEGPP("3gp", "3gpp"),
    THREEGPP2("3g2", "3gpp2"),
    MKV("mkv"),
    WEBM("webm"),
    TS("ts"),
    AVI("avi");

    final List<String> extensions;

    MimeType(String... extensions) {
        this.extensions = Arrays.asList(extensions);
    }

    public static Set<MimeType> ofVideo() {
        return EnumSet.of(MPEG, MP4, QUICKTIME, THREEGPP, THREEGPP2, MKV, WEBM, TS, AVI);
    }

    public static Set<MimeType> of(MimeType type, MimeType... rest) {
        return EnumSet.of(type, rest);
    }
}
