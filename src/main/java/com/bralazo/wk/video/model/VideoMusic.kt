/*
 * A VideoType tagged SHOW_ADD_MUSIC that combines two inputs into one output through
 * CmdDelegate.addVideoMusic.
 */
package com.bralazo.wk.video.model

import com.bralazo.wk.CmdDelegate

class VideoMusic :VideoType {
    override fun exec(input: String, input2: String, output: String, arg2: String): String? {
        // arg2 must hold at least two tokens separated by single spaces, so "5 20" gives start "5"
        // and end "20"; fewer tokens throw.
        val split = arg2.split(" ")
        val start = split[0]
        val end = split[1]
        return CmdDelegate.addVideoMusic(input, input2, output, start, end)
    }

    override val execName: String
        get() = "视频配乐"

    override fun isShow(): Int {
        return VideoType.SHOW_ADD_MUSIC
    }
}
