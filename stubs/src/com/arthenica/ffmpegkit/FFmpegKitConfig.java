// Stands in for FFmpegKit's FFmpegKitConfig (com.arthenica.ffmpegkit): keeps the sessions started in this process.
package com.arthenica.ffmpegkit;

import java.util.ArrayList;
import java.util.List;

public class FFmpegKitConfig {
    private static final List<Session> SESSIONS = new ArrayList<>();

    static synchronized void add(Session session) {
        SESSIONS.add(session);
    }

    public static synchronized List<Session> getSessions() {
        return new ArrayList<>(SESSIONS);
    }
}
