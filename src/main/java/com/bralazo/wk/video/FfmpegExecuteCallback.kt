package com.bralazo.wk.video

import android.os.Handler
import android.os.Looper
import com.arthenica.ffmpegkit.ExecuteCallback
import com.arthenica.ffmpegkit.ReturnCode
import com.arthenica.ffmpegkit.Session

/**
 * A successful session reports (1, true, outputFilePath); any other ends in onFailure, on the main
 * thread since it touches the screen. A null listener makes this a no-op.
 */
internal class FfmpegExecuteCallback(private val listener: CompressionListener?, private val outputFilePath: String):ExecuteCallback {
    override fun apply(session: Session?) {
        if (ReturnCode.isSuccess(session?.returnCode)) listener?.compressionFinished(1, true, outputFilePath)
        else Handler(Looper.getMainLooper()).post { listener?.onFailure("处理失败") }
    }

}
