// Stands in for the SoundTouch JNI binding (native library not available): runs Debian's soundstretch.
package com.bralazo.wk;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class JNISoundTouch {
    private float tempo;
    private float pitchSemiTones;
    private String errorString = "";

    /** Tempo change in percent. */
    public void setTempo(float tempo) {
        this.tempo = tempo;
    }

    public void setPitchSemiTones(float pitchSemiTones) {
        this.pitchSemiTones = pitchSemiTones;
    }

    /** Processes a PCM WAV file into another; 0 on success, else the error is in getErrorString(). */
    public int processFile(String inputFile, String outputFile) {
        try {
            Process process = new ProcessBuilder("soundstretch", inputFile, outputFile,
                    "-tempo=" + tempo, "-pitch=" + pitchSemiTones).redirectErrorStream(true).start();
            String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
            int result = process.waitFor();
            errorString = result == 0 ? "" : output.substring(output.lastIndexOf('\n') + 1);
            return result;
        } catch (IOException | InterruptedException e) {
            errorString = e.toString();
            return -1;
        }
    }

    public String getErrorString() {
        return errorString;
    }
}
