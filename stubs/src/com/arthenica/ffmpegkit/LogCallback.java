// Stands in for FFmpegKit's LogCallback (com.arthenica.ffmpegkit).
package com.arthenica.ffmpegkit;

public interface LogCallback {
    void apply(Log log);
}
