// Stands in for FFmpegKit (com.arthenica.ffmpegkit.FFmpegKit): hands each argument array to Debian's ffmpeg.
package com.arthenica.ffmpegkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpegKit {

    /** Blocks until ffmpeg ends. */
    public static Session execute(String[] arguments) {
        Session session = new Session();
        run(session, arguments, null, null);
        return session;
    }

    /** Runs ffmpeg on a worker thread; the callbacks are called on that thread. */
    public static Session executeAsync(String[] arguments, ExecuteCallback executeCallback,
                                       LogCallback logCallback, StatisticsCallback statisticsCallback) {
        Session session = new Session();
        new Thread(() -> {
            run(session, arguments, logCallback, statisticsCallback);
            executeCallback.apply(session);
        }, "ffmpeg-kit-" + session.getSessionId()).start();
        return session;
    }

    private static void run(Session session, String[] arguments, LogCallback logCallback,
                            StatisticsCallback statisticsCallback) {
        // ffmpeg writes "key=value" lines to stdout, each block ending with "progress=continue|end"
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-nostats", "-progress", "pipe:1"));
        command.addAll(Arrays.asList(arguments));
        long[] timeAndSize = new long[2]; // out_time_us, total_size
        session.run(command, logCallback, line -> {
            if (line.startsWith("out_time_us=")) {
                timeAndSize[0] = number(line, timeAndSize[0]);
            } else if (line.startsWith("total_size=")) {
                timeAndSize[1] = number(line, timeAndSize[1]);
            } else if (line.startsWith("progress=") && statisticsCallback != null) {
                try {
                    statisticsCallback.apply(new Statistics(session.getSessionId(), (int) (timeAndSize[0] / 1000), timeAndSize[1]));
                } catch (RuntimeException e) {
                    // like FFmpegKit: a failing callback is logged and the session goes on
                    android.util.Log.w("ffmpeg-kit", "Exception thrown inside statistics callback", e);
                }
            }
        });
    }

    /** The value after '=', or previous when ffmpeg gives none yet ("N/A"). */
    private static long number(String line, long previous) {
        try {
            return Math.max(0, Long.parseLong(line.substring(line.indexOf('=') + 1).trim()));
        } catch (NumberFormatException e) {
            return previous;
        }
    }
}
