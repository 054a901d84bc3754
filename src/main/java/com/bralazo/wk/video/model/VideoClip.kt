/*
 * A VideoType tagged SHOW_TYPE_CLIP whose exec forwards input, output and both arguments unchanged
 * to CmdDelegate.clipVideo.
 */
package com.bralazo.wk.video.model

import com.bralazo.wk.CmdDelegate

class VideoClip :VideoType{
    override fun exec(input: String, output: String, arg1: String, arg2: String): String? {
        return CmdDelegate.clipVideo(input, output, arg1, arg2)
    }

    override val execName: String
        get() = "剪辑视频"

    override fun isShow(): Int {
        return VideoType.SHOW_TYPE_CLIP
    }
}
