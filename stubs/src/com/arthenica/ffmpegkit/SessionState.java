// Stands in for FFmpegKit's SessionState (com.arthenica.ffmpegkit).
package com.arthenica.ffmpegkit;

public enum SessionState {
    RUNNING, FAILED, COMPLETED
}
