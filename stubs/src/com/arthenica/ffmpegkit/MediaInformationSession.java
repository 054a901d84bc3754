// Stands in for FFmpegKit's MediaInformationSession (com.arthenica.ffmpegkit): an ffprobe run and what it read.
package com.arthenica.ffmpegkit;

public class MediaInformationSession extends Session {
    private MediaInformation mediaInformation;

    MediaInformationSession() {
    }

    public MediaInformation getMediaInformation() {
        return mediaInformation;
    }

    void setMediaInformation(MediaInformation mediaInformation) {
        this.mediaInformation = mediaInformation;
    }
}
