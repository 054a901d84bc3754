// Stands in for FFmpegKit's session (com.arthenica.ffmpegkit): one run of Debian's ffmpeg or ffprobe.
package com.arthenica.ffmpegkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

public class Session {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final long sessionId = NEXT_ID.getAndIncrement();
    private final Date startTime = new Date();
    private volatile SessionState state = SessionState.RUNNING;
    private volatile long duration;
    private volatile ReturnCode returnCode;

    Session() {
        FFmpegKitConfig.add(this);
    }

    public long getSessionId() {
        return sessionId;
    }

    public SessionState getState() {
        return state;
    }

    public Date getStartTime() {
        return startTime;
    }

    /** The exit code, null while running or when ffmpeg could not be started. */
    public ReturnCode getReturnCode() {
        return returnCode;
    }

    /** Run time in ms. */
    public long getDuration() {
        return duration;
    }

    /** Runs the command to its end: stderr lines go to the log callback (else logcat), stdout lines to output. */
    void run(List<String> command, LogCallback logCallback, Consumer<String> output) {
        try {
            Process process = new ProcessBuilder(command).start();
            process.getOutputStream().close();
            Thread logs = new Thread(() -> forEachLine(process.getErrorStream(), line -> {
                if (logCallback != null) {
                    logCallback.apply(new Log(line));
                } else {
                    android.util.Log.d("ffmpeg-kit", line);
                }
            }));
            logs.start();
            forEachLine(process.getInputStream(), output);
            logs.join();
            returnCode = new ReturnCode(process.waitFor());
            state = ReturnCode.isSuccess(returnCode) ? SessionState.COMPLETED : SessionState.FAILED;
        } catch (IOException | InterruptedException e) {
            android.util.Log.e("ffmpeg-kit", "Cannot run " + command.get(0), e);
            state = SessionState.FAILED;
        }
        duration = System.currentTimeMillis() - startTime.getTime();
    }

    private static void forEachLine(InputStream in, Consumer<String> action) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                action.accept(line);
            }
        } catch (IOException ignored) {
            // the process ended and closed its stream
        }
    }
}
