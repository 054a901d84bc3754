/*
 * Receives FFmpegKit log entries and discards every one of them.
 */
package com.bralazo.wk.video

import com.arthenica.ffmpegkit.Log
import com.arthenica.ffmpegkit.LogCallback

internal class FfmpegLogCallback: LogCallback{
    override fun apply(log: Log?) {
    }

}
