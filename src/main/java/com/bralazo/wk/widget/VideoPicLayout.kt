/*
 * Row for choosing a picture to use as a video watermark, or an audio file after setStatus(1).
 * Tapping the add button asks onSelectPicCallback to start a selection, and the host reports the
 * result through onSelectPic, which shows the path and sets hasSelect.
 */
package com.bralazo.wk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.bralazo.wk.R
import com.bralazo.wk.interface_.OnSelectPicCallback

/**
 * 视频水印图片设置
 */
class VideoPicLayout(context: Context, attributeSet: AttributeSet): LinearLayout(context, attributeSet) {
    private lateinit var mName: TextView
    private lateinit var mAddPic: ImageButton
    private lateinit var mTip: TextView
    /**
     * Stays false until onSelectPic runs, so it tells a real path apart from the placeholder text
     * that getSelectPic would otherwise return.
     */
    var hasSelect = false

    var onSelectPicCallback: OnSelectPicCallback? = null

    init {
        val mView = LayoutInflater.from(context).inflate(R.layout.layout_video_add_pic, this)
        mName = mView.findViewById(R.id.tv_add_pic_name)
        mAddPic = mView.findViewById(R.id.btn_add_pic)
        mTip = mView.findViewById(R.id.tv_add_pic_tip)
        mAddPic.setOnClickListener { onSelectPicCallback?.startSelectPic() }
    }

    fun onSelectPic(picPath: String) {
       mName?.let {
           it.text = picPath
           hasSelect = true
        }
    }

    /**
     * 获取水印地址
     */
    fun getSelectPic():String{
        mName?.let {
            return it.text.toString()
        }
        return ""
    }

    /**
     * 0 视频水印，1音频地址
     */
    fun setStatus(status:Int) {
        // Any status other than 1 leaves the inflated texts unchanged.
        if (status == 1) {
            mName.text = context.getString(R.string.tip_select_music)
            mTip.text = context.getString(R.string.tip_music)
        }
    }
}
