/*
 * Prepares an audio trim without running it: process empties the app's external documents folder,
 * copies the selected music there as temp plus the source extension, and stores in resultCmd the
 * command string AudioTransform builds from that copy, output, leftProgress and rightProgress.
 */
package com.bralazo.wk.video.process

import android.content.Context
import android.os.Environment
import com.bralazo.wk.util.FileHelper
import com.bralazo.wk.video.model.AudioTransform
import java.io.File

class MethodAudio(selectMusic: String, output: String, leftProgress: String, rightProgress: String) {

    var resultCmd: String? = null
    var tempMusicPath = ""
    var selectMusic: String? = selectMusic
    var output: String = output
    var leftProgress: String = leftProgress
    var rightProgress: String = rightProgress

    fun process(context: Context) {
        //需要的音频文件
        val audioFile = File(selectMusic)

        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)!!
        if (!dir.exists()) {
            dir.mkdirs()
        }

        val files = dir.listFiles()
        files.forEach {
            it.delete()
        }

        // The extension keeps its dot: for song.mp3 the index is 4, so musicFormat is .mp3 and the
        // copy is temp.mp3.
        val index = selectMusic?.lastIndexOf(".")
        val musicFormat = index?.let { selectMusic?.substring(it) }

        // 临时的音频文件
        tempMusicPath = "${dir.path}/temp$musicFormat"
        FileHelper.copyFile(selectMusic!!, tempMusicPath)

        // 截取音频的命令行
        val cmdTrim = AudioTransform().exec(tempMusicPath, output, leftProgress, rightProgress)
        this.resultCmd = cmdTrim
    }
}
