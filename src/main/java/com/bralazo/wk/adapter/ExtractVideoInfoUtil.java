/*
 * Opens a MediaMetadataRetriever on a path once, in the constructor, and later answers the
 * duration from it.
 */
package com.bralazo.wk.adapter;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;

/**
 * Reads a media file's metadata. The retriever stays null when the file is missing or cannot be
 * opened.
 */
public class ExtractVideoInfoUtil {

    private MediaMetadataRetriever mMetadataRetriever;

    public ExtractVideoInfoUtil(String path) {
        if (!new File(path).exists()) {
            return;
        }
        try {
            mMetadataRetriever = new MediaMetadataRetriever();
            // setDataSource reports a bad source with IllegalArgumentException, a
            // RuntimeException, so this catch also leaves the retriever null.
            mMetadataRetriever.setDataSource(path);
        } catch (RuntimeException e) {
            mMetadataRetriever = null;
        }
    }

    public MediaMetadataRetriever getmMetadataRetriever() {
        return mMetadataRetriever;
    }

    /**
     * 时长（毫秒），取不到时为 0
     */
    public long getVideoLengthLong() {
        if (mMetadataRetriever == null) {
            return 0;
        }
        String length = mMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // The duration is a string of milliseconds; a missing value gives 0, while a non-numeric
        // one makes parseLong throw.
        return TextUtils.isEmpty(length) ? 0 : Long.parseLong(length);
    }
}
