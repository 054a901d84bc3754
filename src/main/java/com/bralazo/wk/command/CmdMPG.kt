/*
 * Builds an ffmpeg conversion command from input to output, adding "-s", "-b <n>k" and "-r" only
 * for non-empty values, and returns the string without logging it.
 */
package com.bralazo.wk.command

import android.text.TextUtils

class CmdMPG :IConvert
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
        cl.append("ffmpeg")
        cl.append("-i \""+input+"\"")
        if(!TextUtils.isEmpty(resolveing))
            cl.append("-s "+resolveing)
        if(!TextUtils.isEmpty(bitrate))
            cl.append("-b "+bitrate+"k")
        if(!TextUtils.isEmpty(framerate))
            cl.append("-r "+framerate)
        // The quoted output path is appended last, after every option.
        cl.append("\""+output+"\"")
        return cl.toString()
    }
}
