/*
 * Builds two command strings for putting music over a video, without running either. process
 * empties the external documents folder and copies the music there. resultCmd gets the CmdDelegate
 * command that writes the video to tempVideoPath, and resultCmd2 gets the VideoMusic command that
 * reads that temp video plus the temp music. The caller has to run resultCmd before resultCmd2.
 */
package com.bralazo.wk.video.process

import android.content.Context
import android.os.Environment
import com.bralazo.wk.CmdDelegate
import com.bralazo.wk.util.FileHelper
import com.bralazo.wk.video.model.VideoMusic
import java.io.File

class MethodMusic(
    selectVideo: String,
    selectMusic: String,
    output: String,
    timeArgs: String
) {

    var selectVideo: String? = null
    var selectMusic: String? = null
    var tempMusicPath = ""
    var tempVideoPath = ""
    lateinit var output: String
    lateinit var timeArgs: String

    var resultCmd: String? = null
    var resultCmd2: String? = null

    init {
        this.selectVideo = selectVideo
        this.selectMusic = selectMusic
        this.output = output
        this.timeArgs = timeArgs
    }

    fun process(context: Context) {
        val musicFile = File(selectMusic)

        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)!!
        val dirPath = dir.path

        if (!dir.exists()) {
            dir.mkdirs()
        }

        val files = dir.listFiles()
        files.forEach {
            it.delete()
        }

        val index = selectMusic?.lastIndexOf(".")
        val musicFormat = index?.let { selectMusic?.substring(it) }

        // For clip.mp4 and song.mp3 in folder D, the temp paths become D/temp.mp4 and D/temp.mp3.
        val videoIndex = selectVideo!!.lastIndexOf(".")
        val videoFormat = selectVideo!!.substring(videoIndex)
        tempMusicPath = "$dirPath/temp$musicFormat"
        tempVideoPath = "$dirPath/temp$videoFormat"

        // 临时的音频文件
        FileHelper.copyFile(selectMusic!!, tempMusicPath)

        val cmdReplaceAudio = CmdDelegate.getAACVideo(selectVideo!!, tempVideoPath)
        resultCmd = cmdReplaceAudio

        val cmdAddVideoMusic = VideoMusic()
            .exec(tempVideoPath, tempMusicPath, output, timeArgs)
        resultCmd2 = cmdAddVideoMusic
    }

    companion object {
        /**
         * Scratch folder that MethodSoundTouch imports for test1 and test2; process here writes to
         * the documents folder instead.
         */
        const val CACHE_DIR_PATH = "/storage/emulated/0/Happy/Cache"
    }
}
