/*
 * Static file helpers for the UI: deleting a file and announcing it to the media scanner, sharing
 * a video through the system chooser, and copying bytes between two paths. Each works directly on
 * a path string; deletion and sharing need an Activity, deletion because it may set a result on
 * the caller and finish it.
 */
package com.bralazo.wk.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

public class FileHelper{
    companion object{
        fun DoDelete(destination:String,activity: Activity,isNeedFinishActivity:Boolean){
            //删除文件，按需销毁Activity
            val file = File(destination)
            //获取到文件后。执行删除
            if(!file.exists()){
                Log.d("TAG","Delete File not exist")
            }
            // A missing file is only logged above; delete then returns false, so no broadcast,
            // result or finish happens.
            if(file.delete()){
                //发个广播，更新相册
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                val uri = Uri.fromFile(file)
                intent.data = uri
                activity.sendBroadcast(intent)
                // Result code 1 tells the calling activity that a deletion happened, before the
                // optional finish.
                activity.setResult(1)
                //销毁自己
                if(isNeedFinishActivity){
                    activity.finish()
                }
            }
        }

        //分享代执行分享逻辑。
        fun doShare(destination:String,context: Activity){
            val file = File(destination)
            val sendIntent = Intent()
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                sendIntent.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(context, getAppPackageName(context) + ".TTFileProvider", file))
            }else {
                sendIntent.putExtra(
                    Intent.EXTRA_STREAM,
                    Uri.fromFile(file)
                )
            }
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "video/*"
            val uri = Uri.fromFile(file)
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "share") // 分享的主题
            sendIntent.putExtra(Intent.EXTRA_TEXT, "share with you:android") // 分享的内容
            val shareIntent = Intent.createChooser(sendIntent, "share")

            context.startActivity(shareIntent)
        }

        private fun getAppPackageName(context: Context): String {
            return context.packageName
        }

        /**
         * 复制单个文件
         * @param oldPathName String 原文件路径
         * @param newPathName String 复制后路径
         * @return `true` if and only if the file was copied;
         * `false` otherwise
         */
        fun copyFile(oldPathName:String, newPathName:String):Boolean{
            try {
                val oldFile:File = File(oldPathName);
                // Missing, non-regular or unreadable sources return false before any output file
                // is opened.
                if(!oldFile.exists()) {
                    return false;
                } else if(!oldFile.isFile) {
                    return false;
                } else if(!oldFile.canRead()) {
                    return false;
                }

                val fileInputStream:FileInputStream = FileInputStream(oldPathName);
                // FileOutputStream creates or truncates the target, so an existing file at
                // newPathName is overwritten.
                val fileOutputStream:FileOutputStream = FileOutputStream(newPathName);
                val buffer = ByteArray(1024);
                while (true) {
                    // read returns the count it filled, or -1 at end of file; a 2500-byte file is
                    // written as 1024, 1024 and 452 bytes.
                    val read = fileInputStream.read(buffer)
                    if (-1 == read) {
                        break
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileInputStream.close();
                fileOutputStream.flush();
                fileOutputStream.close();
                return true;
            } catch (e:Exception) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
