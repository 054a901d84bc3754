// Stands in for FFmpegKit's FFprobeKit (com.arthenica.ffmpegkit): reads media information with Debian's ffprobe.
package com.arthenica.ffmpegkit;

import java.util.Arrays;

public class FFprobeKit {

    /** Blocks until ffprobe ends; the session has no media information when ffprobe reads no duration. */
    public static MediaInformationSession getMediaInformation(String path) {
        MediaInformationSession session = new MediaInformationSession();
        StringBuilder output = new StringBuilder();
        session.run(Arrays.asList("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "default=noprint_wrappers=1:nokey=1", path), null, output::append);
        String duration = output.toString().trim();
        if (session.getState() == SessionState.COMPLETED && duration.matches("[0-9]+(\\.[0-9]+)?")) {
            session.setMediaInformation(new MediaInformation(duration));
        }
        return session;
    }
}
