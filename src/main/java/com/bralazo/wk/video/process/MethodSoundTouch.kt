/*
 * Changes the tempo and pitch of a video's sound through the SoundTouch JNI wrapper and FFmpegKit.
 * process uses FFmpeg to extract the audio as a WAV in the cleared documents folder. SoundTouch
 * then writes a changed WAV, and FFmpeg copies the video. It returns an unrun command that joins
 * that copy with the new WAV. test1 and test2 split the audio steps over CACHE_DIR_PATH, and test1
 * must run first so that test2 finds temp.wav.
 */
package com.bralazo.wk.video.process

import android.content.Context
import android.os.Environment
import android.util.Log
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.ReturnCode
import com.bralazo.wk.CmdDelegate
import com.bralazo.wk.JNISoundTouch
import com.bralazo.wk.video.process.MethodMusic.Companion.CACHE_DIR_PATH
import com.bralazo.wk.widget.HappyVideoPlayer
import java.io.File

class MethodSoundTouch(input: String, output: String, duration: String) {

    private val jniSoundTouch = JNISoundTouch()
    var input: String = ""
    var output: String = ""
    var duration: String = ""

    init {
        this.input = input
        this.output = output
        this.duration = duration
    }

    /**
     * Clears CACHE_DIR_PATH and runs FFmpeg on input with start "0" and duration to write
     * temp.wav; the success flag from executeCommand is ignored.
     */
    fun test1() {
        var inputWavTemp = "$CACHE_DIR_PATH/temp.wav"

        val sRootDir = File(CACHE_DIR_PATH)
        if (!sRootDir.exists()) {
            sRootDir.mkdirs()
        }
        val files = sRootDir.listFiles()
        files?.forEach {
            it.delete()
        }
        executeCommand(CmdDelegate.getAACAudio(input, inputWavTemp, "0", duration))
    }

    /**
     * Each call writes a new WAV named by the current milliseconds, so earlier results are not
     * overwritten. On success the player is pointed at the new file, reset and started; on failure
     * the error is only logged.
     */
    fun test2(temp: Float, pitchsimm: Float, happyVideoPlayer: HappyVideoPlayer) {
        var inputWavTemp = "$CACHE_DIR_PATH/temp.wav"
        val outputWavTemp = "$CACHE_DIR_PATH/temp${System.currentTimeMillis()}.wav"
        jniSoundTouch.setTempo(temp)
        jniSoundTouch.setPitchSemiTones(pitchsimm)

        val res: Int = jniSoundTouch.processFile(inputWavTemp, outputWavTemp)
        if (res != 0) {
            val err: String = jniSoundTouch.getErrorString()
            Log.d("jniSoundTouch TAG23", "failed $err")
        } else {
            happyVideoPlayer.initPath(outputWavTemp)
            happyVideoPlayer.pauseAndReset()
            happyVideoPlayer.mediaPlayer?.start()
        }
        Log.d("TAG23", "test2 temp${temp}")
        Log.d("TAG23", "test2 phtchs${pitchsimm}")
    }

    /**
     * Returns the final FFmpeg command without running it, or an empty string when SoundTouch or
     * the video copy fails.
     */
    fun process(context: Context, temp: Float, pitchsimm: Float): String {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)!!
        val dirPath = dir.path

        if (!dir.exists()) {
            dir.mkdirs()
        }

        // Clearing this folder also removes temp files that MethodAudio and MethodMusic place in
        // the same documents folder.
        val files = dir.listFiles()
        files?.forEach {
            it.delete()
        }

        var inputWavTemp = "$dirPath/temp.wav"
        val outputWavTemp = "$dirPath/tempOut${System.currentTimeMillis()}.wav"

        // For movie.mkv, iFormat is .mkv, so the video copy goes to temp.mkv next to temp.wav.
        val index = input.lastIndexOf(".")
        val iFormat = input.substring(index)

        val cacheVideoPath = "$dirPath/temp$iFormat"

        // Runs synchronously; its return value is not checked, so SoundTouch below is the next
        // step either way.
        executeCommand(CmdDelegate.getAACAudio(input, inputWavTemp, "0", duration))

        jniSoundTouch.setTempo(temp)
        jniSoundTouch.setPitchSemiTones(pitchsimm)
        val res: Int = jniSoundTouch.processFile(inputWavTemp, outputWavTemp)
        if (res != 0) {
            val err: String = jniSoundTouch.getErrorString()
            Log.d("jniSoundTouch TAG23", "failed $err")
            return ""
        } else {
            Log.d("TAG23", "outputWavTemp${outputWavTemp}")
            // The video copy must exist before the final command is built, because that command
            // reads cacheVideoPath as its video input.
            if (!executeCommand(CmdDelegate.getAACVideo(input, cacheVideoPath))) return ""

            // Start "0" and the same duration as the extraction are passed on.
            val resultCmd = CmdDelegate.addVideoMusic(cacheVideoPath, outputWavTemp, output, "0", duration)
            return resultCmd
        }
    }

    // Drops the leading program name and passes the remaining arguments to FFmpeg; true when it succeeds
    fun executeCommand(cmd: String): Boolean {
        // Quoted arguments stay whole, so "ffmpeg -i \"a b.mp4\" b.wav" becomes [-i, a b.mp4, b.wav].
        var command = FFmpegKitConfig.parseArguments(cmd).drop(1).toTypedArray()
        // FFmpegKit.execute blocks the calling thread; any return code other than success,
        // including a cancel, gives false.
        return ReturnCode.isSuccess(FFmpegKit.execute(command).returnCode)
    }
}
