/*
 * Builds an ffmpeg conversion command from input to output, with "-y" placed right after the input
 * and the size, bitrate and frame-rate options added only when non-empty; the result is logged and
 * returned.
 */
package com.bralazo.wk.command

import android.text.TextUtils
import android.util.Log

class CmdMKV :IConvert
{
    override fun getVideoTransform(
        input: String,
        output: String,
        tranform: String,
        resolveing: String,
        bitrate: String,
        framerate: String
    ): String {
        var cl=CmdList()
        cl.append("ffmpeg")//执行ffmpeg
        cl.append("-i \""+input+"\"")
        // -y lets ffmpeg overwrite an existing output file without asking.
        cl.append("-y")
        if(!TextUtils.isEmpty(resolveing))//分辨率
            cl.append("-s "+resolveing)
        if(!TextUtils.isEmpty(bitrate))//比特率
            cl.append("-b "+bitrate+"k")
        if(!TextUtils.isEmpty(framerate))//帧率
            cl.append("-r "+framerate)
        cl.append("\""+output+"\"")
        Log.d("TAG23",cl.toString())
        return cl.toString()
    }
}
