/*
 * Inflates the text watermark row and keeps references to its text field and color row; this class
 * reads neither, so it only supplies the layout.
 */
package com.bralazo.wk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import com.bralazo.wk.R

/**
 * 视频文字水印设置
 */
class VideoTextLayout(context: Context, attributeSet: AttributeSet): LinearLayout(context, attributeSet) {
    private lateinit var edittext: EditText
    private lateinit var regularLayout: RegularLayout

    init {
        val mView = LayoutInflater.from(context).inflate(R.layout.layout_video_add_text, this)
        edittext = mView.findViewById(R.id.et_text_watermarker)
        regularLayout = mView.findViewById(R.id.rl_color_watermarker)
    }
}
