/*
 * Callbacks for a compression run: progress updates, a failure message, or completion with an id,
 * a video flag and an output path that may be null.
 */
package com.bralazo.wk.video

/**
 * ffmpeg 执行结果回调
 */
interface CompressionListener {
    fun compressionFinished(id: Int, isVideo: Boolean, fileOutputPath: String?)

    fun onFailure(failureMessage: String)

    fun onProgress(progress: Int)
}
