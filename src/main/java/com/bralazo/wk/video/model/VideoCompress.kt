/*
 * A VideoType tagged SHOW_TYPE_COMPRESS whose exec hands input, output and arg1 to
 * CmdDelegate.getVideoCompress, and does not pass arg2 on.
 */
package com.bralazo.wk.video.model

import com.bralazo.wk.CmdDelegate

class VideoCompress : VideoType{
    override fun exec(input: String, output: String, arg1: String, arg2: String): String? {
        return CmdDelegate.getVideoCompress(input, output, arg1)
    }

    override val execName: String
        get() = "视频压缩转换"

    override fun isShow(): Int {
        return VideoType.SHOW_TYPE_COMPRESS
    }
}
