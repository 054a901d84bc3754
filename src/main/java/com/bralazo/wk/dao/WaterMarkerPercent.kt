package com.bralazo.wk.dao

/**
 * 水印图片在视频画面中的位置，各边为画面宽或高的比例（0~1）
 */
class WaterMarkerPercent(val left: Float, val top: Float, val right: Float, val bottom: Float)
