/*
 * Base activity whose button converts a fixed MP4 to AVI through the native FfmpegRunInPath call
 * and reports the outcome in a Toast. AudioChooseActivity and VideoChooseActivity extend it, and
 * its onCreate runs before theirs replace the layout. doingTransform instead writes to a
 * timestamp-named file under MakeHappy on external storage.
 */
package com.bralazo.wk.video

import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bralazo.wk.JNIMainS
import com.bralazo.wk.R
import java.io.File

open class VideoTransformActivity : AppCompatActivity() {
    lateinit var mbtnTransform: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_transform)
        mbtnTransform = findViewById(R.id.btn_tranform)
        mbtnTransform.setOnClickListener { dointTransform2(it) }
    }

    fun dointTransform2(view: View) {
        val sdcardPath = Environment.getExternalStorageDirectory()
        val inputStr = sdcardPath.absolutePath + "/testfolder/sgtest.mp4"
        val outPutStr = sdcardPath.absolutePath + "/testfolder/sgtest.avi"
        // A return of 0 is shown as success with the output path; any other value as failure.
        val nRet = JNIMainS().FfmpegRunInPath(inputStr, outPutStr)
        if (nRet == 0) {
            Toast.makeText(view.context, "转换成功，文件已经被保存到:${outPutStr}", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(view.context, "转换失败", Toast.LENGTH_SHORT).show()
        }
    }

    fun doingTransform(btn: View) {
        val state = Environment.getExternalStorageState()
        if (state == Environment.MEDIA_MOUNTED) {
            val sdcardPath = Environment.getExternalStorageDirectory()
            val path = sdcardPath.path
            val file = File(path + File.separator + "MakeHappy")
            // Proceeds only if the folder exists or was just created; otherwise nothing happens.
            if (file.exists() || file.mkdirs()) {
                val timestamp = System.currentTimeMillis()
                val time = timestamp.toString()
                // Drops the first seven digits of the millisecond time, e.g. 1700000123456 gives
                // V0123456.
                val fileName = time.substring(7).let {
                    "V$it"
                }
                val videoFile = File(file.toString() + File.separator + fileName + ".avi")
                Toast.makeText(btn.context, videoFile.absolutePath, Toast.LENGTH_SHORT).show()
                JNIMainS().FfmpegRunInPath(FilePathHelper.getInstance().getmPathTTF(), videoFile.absolutePath)
            }
        }
    }
}
