// Stands in for FFmpegKit's FFmpegKitConfig (com.arthenica.ffmpegkit): keeps the sessions started in this process
// and splits command lines into arguments.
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

    /** Splits on spaces outside quotes; a pair of single or double quotes keeps its text as one argument, without them. */
    public static String[] parseArguments(String command) {
        List<String> arguments = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        char quote = 0;
        boolean started = false;
        for (char c : command.toCharArray()) {
            if (quote != 0) {
                if (c == quote) quote = 0;
                else current.append(c);
            } else if (c == '"' || c == '\'') {
                quote = c;
                started = true;
            } else if (c == ' ') {
                if (started) arguments.add(current.toString());
                current.setLength(0);
                started = false;
            } else {
                current.append(c);
                started = true;
            }
        }
        if (started) arguments.add(current.toString());
        return arguments.toArray(new String[0]);
    }
}
