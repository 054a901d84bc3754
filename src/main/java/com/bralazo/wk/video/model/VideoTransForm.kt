package com.bralazo.wk.video.model

import com.google.gson.Gson
import com.bralazo.wk.CmdDelegate
import com.bralazo.wk.command.CmdGif
import com.bralazo.wk.command.CmdMKV
import com.bralazo.wk.command.CmdMPG
import com.bralazo.wk.command.IConvert

class VideoTransForm :VideoType{

    override fun exec(input: String, output: String, arg1: String, arg2: String): String? {
        // arg1 must be a JSON string array with at least four entries: width, height, thread,
        // sample.
        val split = Gson().fromJson(arg1,Array<String>::class.java)
        val width = split[0]
        val height = split[1]
        val thread = split[2]
        val sample = split[3]
        // Takes the text after the last dot, so "/a/b.mkv" gives "mkv". With no dot the whole path
        // is compared.
        val index = output.lastIndexOf(".") + 1
        val substring = output.substring(startIndex = index)
        // The match is case-sensitive. Anything other than mkv, wmv, gif or mpg uses CmdDelegate.
        val cmd: IConvert = when(substring){
            "mkv", "wmv" -> CmdMKV()
            "gif" -> CmdGif()
            "mpg" -> CmdMPG()
            else -> CmdDelegate()
        }
        return cmd.getVideoTransform(input, output, width, height, thread, sample)
    }

    override val execName: String
        get() = "视频格式转换"

    override fun isShow(): Int {
        return VideoType.SHOW_TYPE_Transform
    }

}
