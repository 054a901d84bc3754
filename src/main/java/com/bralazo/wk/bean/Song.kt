package com.bralazo.wk.bean

/**
 * 本地歌曲，duration单位为毫秒
 */
data class Song(val fileName: String?, val duration: Int, val singer: String?, val fileUrl: String?)
