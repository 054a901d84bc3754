/*
 * A VideoType tagged SHOW_TYPE_ROTATE whose exec passes input, output and arg1 to
 * CmdDelegate.rotateVideo and does not use arg2.
 */
package com.bralazo.wk.video.model

import com.bralazo.wk.CmdDelegate

class VideoRotate :VideoType{
    override fun exec(input: String, output: String, arg1: String, arg2: String): String? {
        return CmdDelegate.rotateVideo(input, output, arg1)
    }

    override val execName: String
        get() = "视频旋转"

    override fun isShow(): Int {
        return VideoType.SHOW_TYPE_ROTATE
    }
}
