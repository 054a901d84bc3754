// Stands in for FFmpegKit's Statistics (com.arthenica.ffmpegkit): one progress report of a running ffmpeg.
package com.arthenica.ffmpegkit;

public class Statistics {
    private final long sessionId;
    private final int time;
    private final long size;

    Statistics(long sessionId, int time, long size) {
        this.sessionId = sessionId;
        this.time = time;
        this.size = size;
    }

    public long getSessionId() {
        return sessionId;
    }

    /** Output time reached, in ms. */
    public int getTime() {
        return time;
    }

    /** Output bytes written so far. */
    public long getSize() {
        return size;
    }
}
