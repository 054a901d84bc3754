// Stands in for FFmpegKit's MediaInformation (com.arthenica.ffmpegkit): what ffprobe read from a file.
package com.arthenica.ffmpegkit;

public class MediaInformation {
    private final String duration;

    MediaInformation(String duration) {
        this.duration = duration;
    }

    /** Duration in seconds as ffprobe prints it, e.g. "12.345000". */
    public String getDuration() {
        return duration;
    }
}
