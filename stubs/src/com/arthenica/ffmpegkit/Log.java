// Stands in for FFmpegKit's Log (com.arthenica.ffmpegkit): one line ffmpeg wrote to stderr.
package com.arthenica.ffmpegkit;

public class Log {
    private final String message;

    Log(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
