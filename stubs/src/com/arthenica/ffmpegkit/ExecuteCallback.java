// Stands in for FFmpegKit's ExecuteCallback (com.arthenica.ffmpegkit): called once the session has ended.
package com.arthenica.ffmpegkit;

public interface ExecuteCallback {
    void apply(Session session);
}
