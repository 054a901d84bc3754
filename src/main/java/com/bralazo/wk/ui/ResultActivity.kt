/*
 * Shows the finished video: it reads a file path from the launching intent, fills in the full
 * path, file name and a Glide thumbnail, and wires two click targets. The cover image reopens
 * ShareActivity with the same path, while the button hands the file to FileHelper.doShare for a
 * system share. When a user is stored and the intent flags the file as new, it also calls
 * LoginViewModel.consume and only logs a failed response.
 */
package com.bralazo.wk.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bralazo.wk.R
import com.bralazo.wk.ShareActivity
import com.bralazo.wk.dao.SharedPreferenceUtil
import com.bralazo.wk.jetpack.viewmodel.LoginViewModel
import com.bralazo.wk.util.FileHelper
import com.bralazo.wk.util.ScreenUtils
import com.bralazo.wk.widget.CommonTopBar
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ResultActivity : Hilt_ResultActivity(), View.OnClickListener {
    private lateinit var destination: String
    val loginViewModel:LoginViewModel by viewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_result)
        findViewById<CommonTopBar>(R.id.commontopbar).setTitleText(getString(R.string.title_finish))
        // A missing extra becomes the text "null" through toString, so destination is always a
        // non-null String that the click handlers reuse later.
        destination = intent.getStringExtra("intent_share").toString()
        var isNew = intent.getBooleanExtra("intent_share_type",false)
        var tv = findViewById<TextView>(R.id.tv_result_fullpath)
        tv.text ="路径:" + destination
        tv = findViewById(R.id.tv_result_name)
        // Keeps the text after the last '/', expecting one to exist: "/sdcard/a/b.mp4" gives
        // "/b.mp4" and drop(1) leaves "b.mp4".
        tv.text = destination.substring(destination.lastIndexOf('/')).drop(1)
        // A 120dp square is converted to pixels so Glide decodes the thumbnail at display size.
        val videoSize = ScreenUtils.dip2px(this,120.toFloat())
        Glide.with(this).load(destination).error(R.drawable.morentu).centerCrop().override(videoSize,videoSize).into(findViewById(R.id.iv_result_video))
        val btnShare = findViewById<Button>(R.id.btn_result_share)
        btnShare.setOnClickListener(this)
        val btnRet = findViewById<ImageView>(R.id.iv_result_cover)
        btnRet.setOnClickListener(this)
        if(SharedPreferenceUtil.getInstance()!!.getUser(this) != null){
            if(isNew){
                val userId = SharedPreferenceUtil.getInstance().getUser(this)!!.id.toString()
                // The observer is bound to this activity's lifecycle, and userId comes from the
                // stored user's id.
                loginViewModel.consume(userId,-1).observe(this){ response ->
                    if(response!=null&&response!!.code == 1){
                        //消耗成功
                    }else {
                        Log.d("TAG","consume error")
                    }
                }
            }
        }
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.iv_result_cover ->{
                doOpenIner(destination)
            }
            R.id.btn_result_share ->{
                doShare(destination)
            }
        }
    }

    //传文件的全路径进来
    fun doOpenIner(filePath:String){
        jumpToShare(filePath)
    }

    //这个路经是那种完整的路经。
    fun jumpToShare(filepath:String){
        // Passes the path on under the same extra keys this activity reads, with the new-file flag
        // set to true, and starts it with request code 2.
        var intent:Intent = Intent(this, ShareActivity::class.java)

        intent.putExtra("intent_share", filepath)
        intent.putExtra("intent_share_type", true)
        startActivityForResult(intent, 2)
    }

    fun doShare(filepath:String){
        FileHelper.doShare(filepath,this)
    }

    //用外部应用打开视频
    fun doOpenOut(filepath:String){
        val intent: Intent = Intent()
        intent.setAction(Intent.ACTION_VIEW)
        val uri: Uri? = Uri.parse(filepath)
        intent.setDataAndType(uri, "video/*")
        startActivity(intent)
    }
}
