/*
 * Inflates five rotate and flip options into itself and remembers the ffmpeg video filter of the
 * last one tapped. That option is drawn in the primary colour and the others in grey. getResult
 * returns the filter string.
 */
package com.bralazo.wk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.bralazo.wk.R

/**
 * 旋转与翻转选项，getResult 为所选项对应的 ffmpeg 视频滤镜，未选择时为空串。
 */
class RotateBottomLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Empty until an option is tapped. Each later tap replaces it.
     */
    private var result = ""

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_rotate_bottom, this)
        val options = mapOf(
            R.id.tv_rotate_left to "transpose=2",
            R.id.tv_rotate_right to "transpose=1",
            R.id.tv_rotate_180 to "hflip,vflip",
            R.id.tv_flip_horizontal to "hflip",
            R.id.tv_flip_vertical to "vflip"
        )
        val items = options.keys.map { view.findViewById<TextView>(it) }
        items.forEach { item ->
            item.setOnClickListener {
                // getValue can't miss here, because every view was looked up from the map's own
                // keys.
                result = options.getValue(item.id)
                items.forEach {
                    it.setTextColor(resources.getColor(if (it == item) R.color.colorPrimary else R.color.color_666666, null))
                }
            }
        }
    }

    fun getResult(): String {
        return result
    }
}
