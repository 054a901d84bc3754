/*
 * A VideoType tagged SHOW_TYPE_8 that forwards arg1 and four position tokens from arg2 to
 * CmdDelegate.addVideoPic.
 */
package com.bralazo.wk.video.model

import com.bralazo.wk.CmdDelegate

class VideoPic : VideoType{
    override fun exec(input: String, output: String, arg1: String, arg2: String): String? {
        // arg2 needs four tokens, "left top right bottom"; fewer throw, and a doubled space yields
        // an empty token.
        val split = arg2.split(" ")
        val left = split[0]
        val top = split[1]
        val right = split[2]
        val bottom = split[3]
        return CmdDelegate.addVideoPic(input,output,arg1,left,top,right,bottom)
    }

    override val execName: String
        get() = "视频加图片"

    override fun isShow(): Int {
        return VideoType.SHOW_TYPE_8
    }
}
