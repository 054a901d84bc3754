/*
 * Converts a video according to its output extension: exec reads format, resolution, bitrate and
 * frame rate from the arg1 JSON array, picks an IConvert from the extension, and calls its
 * getVideoTransform.
 */
package com.bralazo.wk.video.model

import com.google.gson.Gson
import com.bralazo.wk.CmdDelegate
import com.bralazo.wk.command.CmdGif
import com.bralazo.wk.command.CmdMKV
import com.bralazo.wk.command.CmdMPG
import com.bralazo.wk.command.IConvert

class VideoTransForm :VideoType{

    override fun exec(input: String, output: String, arg1: String, arg2: String): String? {
        // arg1 must be a JSON string array with at least four entries: format, resolution,
        // bitrate, frame rate.
        val params = Gson().fromJson(arg1,Array<String>::class.java)
        val format = params[0]
        val resolution = params[1]
        val bitrate = params[2]
        val framerate = params[3]
        // For "out/a.mkv" this is the index after the last dot, which gives "mkv"; with no dot, -1
        // + 1 = 0 and the whole path becomes the extension.
        val index = output.lastIndexOf(".") + 1
        val extension = output.substring(startIndex = index)
        // Matching is case-sensitive, so "MKV" or any unlisted extension falls through to
        // CmdDelegate.
        val cmd: IConvert = when(extension){
            "mkv", "wmv" -> CmdMKV()
            "gif" -> CmdGif()
            "mpg" -> CmdMPG()
            else -> CmdDelegate()
        }
        return cmd.getVideoTransform(input, output, format, resolution, bitrate, framerate)
    }

    override val execName: String
        get() = "视频格式转换"

    override fun isShow(): Int {
        return VideoType.SHOW_TYPE_Transform
    }

}
