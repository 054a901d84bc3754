package com.bralazo.wk.jnimain;

/**
 * Listener passed along with a native ffmpeg command run.
 */
public interface NativeCommondListener {
}
