/*
 * A VideoType tagged SHOW_TYPE_0 whose exec passes only input and output to
 * CmdDelegate.getAACVideo and ignores both extra arguments.
 */
package com.bralazo.wk.video.model

import com.bralazo.wk.CmdDelegate

class VideoNoAudio : VideoType{
    override fun exec(input: String, output: String, arg1: String, arg2: String): String? {
        return CmdDelegate.getAACVideo(input, output)
    }

    override val execName: String
        get() = "视频提取"

    override fun isShow(): Int {
        return VideoType.SHOW_TYPE_0
    }
}
