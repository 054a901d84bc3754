package com.bralazo.wk.bean

/**
 * 用于保存音效的数据实体类
 */
data class SoundTouch(val name: String, val pitch: Float, val tempo: Float, val drawable: Int)
