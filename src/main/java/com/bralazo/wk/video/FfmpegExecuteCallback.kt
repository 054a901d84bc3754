package com.bralazo.wk.video

import com.arthenica.ffmpegkit.ExecuteCallback
import com.arthenica.ffmpegkit.Session

/**
 * The session is not read: every call reports (1, true, outputFilePath). A null listener makes
 * this a no-op.
 */
internal class FfmpegExecuteCallback(private val listener: CompressionListener?, private val outputFilePath: String):ExecuteCallback {
    override fun apply(session: Session?) {
        listener?.compressionFinished(1, true, outputFilePath)
    }

}
