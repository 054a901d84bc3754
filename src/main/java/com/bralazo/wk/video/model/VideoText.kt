package com.bralazo.wk.video.model

import com.bralazo.wk.CmdDelegate

class VideoText : VideoType{
    override fun exec(input: String, output: String, arg1: String, arg2: String): String? {
        // arg1 is the image and arg2 its "left top right bottom" position, as for VideoPic.
        val split = arg2.split(" ")
        return CmdDelegate.addVideoPic(input,output,arg1,split[0],split[1],split[2],split[3])
    }

    override val execName: String
        get() = "开始添加"

    override fun isShow(): Int {
        return VideoType.SHOW_TYPE_TEXT
    }
}
