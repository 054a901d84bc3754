/*
 * Scales each fraction by the frame width or height and truncates it, e.g. left 0.25 of width 640
 * gives 160.
 */
package com.bralazo.wk.dao

/**
 * 水印位置换算成视频像素，toString 为 "left top right bottom"
 */
class WaterMarkerParam(private val info: WaterMarkerPercent, private val width: Int, private val height: Int) {

    override fun toString(): String {
        return "${(info.left * width).toInt()} ${(info.top * height).toInt()} ${(info.right * width).toInt()} ${(info.bottom * height).toInt()}"
    }
}
