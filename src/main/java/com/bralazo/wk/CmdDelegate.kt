/*
 * Builds ffmpeg command strings for format conversion, audio extraction, muting, clipping,
 * compression, rotation, picture overlay and soundtrack replacement; nothing here runs them. The
 * instance method assembles its command from CmdList pieces, while the companion functions use
 * string templates. Only getVideoCompress goes beyond formatting: it asks FFprobeKit for the
 * input's duration to turn a target size into bitrates.
 */
package com.bralazo.wk

import android.text.TextUtils
import com.arthenica.ffmpegkit.FFprobeKit
import com.bralazo.wk.command.CmdList
import com.bralazo.wk.command.IConvert

/**
 * ffmpeg 命令行拼装。参数之间用一个空格分隔，路径加双引号，可以含空格；时间单位为秒。
 */
class CmdDelegate : IConvert {

    /**
     * 其它格式转换：分辨率 "宽x高"，码率 kb/s，帧率，空串表示保持不变
     */
    override fun getVideoTransform(
        input: String,
        output: String,
        tranform: String,
        resolveing: String,
        bitrate: String,
        framerate: String
    ): String {
        // Options sit between the input and the output, where ffmpeg applies them to the output
        // file; an empty argument adds nothing.
        val cl = CmdList()
        cl.append("ffmpeg")
        cl.append("-i \"$input\"")
        if (!TextUtils.isEmpty(resolveing))
            cl.append("-s $resolveing")
        if (!TextUtils.isEmpty(bitrate))
            cl.append("-b:v ${bitrate}k")
        if (!TextUtils.isEmpty(framerate))
            cl.append("-r $framerate")
        // 3gp 默认的 h263/amr 编码器不可用，swf 只支持 44100 等采样率
        when (output.substringAfterLast(".")) {
            "3gp" -> cl.append("-vcodec h264 -acodec aac")
            "swf" -> cl.append("-ar 44100")
        }
        cl.append("\"$output\"")
        return cl.toString()
    }

    companion object {

        /**
         * 提取 start 到 end 之间的音频，格式由输出文件后缀决定
         */
        fun getAACAudio(input: String, output: String, start: String, end: String): String {
            // -ss and -to placed after -i cut by position in the input, and -vn drops the video so
            // only audio is written.
            return "ffmpeg -i \"$input\" -ss $start -to $end -vn \"$output\""
        }

        /**
         * 去掉音频，只保留视频
         */
        fun getAACVideo(input: String, output: String): String {
            // -an drops the audio, and -vcodec copy passes the video stream through without
            // re-encoding.
            return "ffmpeg -i \"$input\" -an -vcodec copy \"$output\""
        }

        fun clipVideo(input: String, output: String, start: String, end: String): String {
            return "ffmpeg -i \"$input\" -ss $start -to $end \"$output\""
        }

        /**
         * 按目标大小（如 "1.50MB"）和视频时长计算码率，音频占四分之一，最多 64 kb/s
         */
        fun getVideoCompress(input: String, output: String, targetSize: String): String {
            // The unit starts at the first letter, so "1.50MB" splits into 1.50 and MB; an unknown
            // unit counts as bytes, and a string with no letter gives -1, which makes substring
            // throw.
            val unitIndex = targetSize.indexOfFirst { it.isLetter() }
            val unit = when (targetSize.substring(unitIndex)) {
                "GB" -> 1024 * 1024 * 1024.0
                "MB" -> 1024 * 1024.0
                "KB" -> 1024.0
                else -> 1.0
            }
            val duration = FFprobeKit.getMediaInformation(input).mediaInformation.duration.toDouble()
            // Total bitrate in kb/s over the whole duration, e.g. 1.50 MB over 60 s gives
            // 1.5·1048576·8/1000/60 ≈ 209, which splits into audio min(52, 64) = 52 and video 157.
            val total = (targetSize.substring(0, unitIndex).toDouble() * unit * 8 / 1000 / duration).toInt()
            val audio = minOf(total / 4, 64)
            return "ffmpeg -i \"$input\" -b:v ${total - audio}k -b:a ${audio}k \"$output\""
        }

        /**
         * rotate 为 RotateBottomLayout.getResult() 给出的滤镜
         */
        fun rotateVideo(input: String, output: String, rotate: String): String {
            return "ffmpeg -i \"$input\" -vf $rotate \"$output\""
        }

        /**
         * 图片缩放到 left top right bottom（视频像素）围成的区域后叠加
         */
        fun addVideoPic(input: String, output: String, pic: String, left: String, top: String, right: String, bottom: String): String {
            val width = right.toInt() - left.toInt()
            val height = bottom.toInt() - top.toInt()
            // The second input is scaled to the box size and overlaid at its top-left corner, e.g.
            // 100 200 300 260 scales the picture to 200x60 and places it at 100:200.
            return "ffmpeg -i \"$input\" -i \"$pic\" -filter_complex [1:v]scale=$width:$height[pic];[0:v][pic]overlay=$left:$top \"$output\""
        }

        /**
         * 用音乐 start 到 end 的部分作为视频的音轨
         */
        fun addVideoMusic(video: String, music: String, output: String, start: String, end: String): String {
            // -ss and -to before the second -i trim the music; -map takes the video from input 0
            // and the audio from input 1, and the video is copied unchanged.
            return "ffmpeg -i \"$video\" -ss $start -to $end -i \"$music\" -map 0:v -map 1:a -vcodec copy \"$output\""
        }

        fun execAudioTransform(input: String, output: String, start: String, end: String): String {
            return getAACAudio(input, output, start, end)
        }
    }
}
