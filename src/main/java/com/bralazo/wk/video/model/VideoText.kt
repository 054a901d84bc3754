package com.bralazo.wk.video.model

import com.bralazo.wk.CmdDelegate

class VideoText : VideoType{
    override fun exec(input: String, output: String, arg1: String, arg2: String): String? {
        // Ignores arg1 and arg2. It uses a fixed image path and empty position values.
        return CmdDelegate.addVideoPic(input,output,"/storage/emulated/0/Pictures/Screenshots/ic_happy.png","","","","")
    }

    override val execName: String
        get() = "开始添加"

    override fun isShow(): Int {
        return VideoType.SHOW_TYPE_TEXT
    }
}
