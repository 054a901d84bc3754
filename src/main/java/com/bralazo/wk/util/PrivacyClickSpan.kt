package com.bralazo.wk.util

import android.annotation.SuppressLint
import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View
import com.bralazo.wk.ui.WebViewActivity
import com.bralazo.wk.video.PrivacyActivity

/**
 * A clickable text span that opens one of two screens from the view's context: type 0 starts
 * WebViewActivity through its static helper, and any other type opens PrivacyActivity with
 * intent_agree_type set to 1.
 */
@SuppressLint("ParcelCreator")
public class PrivacyClickSpan(var type:Int):ClickableSpan() {
    //跳转到隐私协议的详情页面
    override fun onClick(widget: View) {
        if(type == 0){
            WebViewActivity.startActivity(widget.context)
        }else {
            val intent = Intent(widget.context,PrivacyActivity::class.java)
            intent.putExtra("intent_agree_type",1)
            widget.context.startActivity(intent)
        }
    }
}
