package com.bralazo.wk.video.model

/**
 * 视频处理 命令封装
 */
interface VideoType {
    /**
     * 执行: 输入 输出 设置参数 设置参数 节约了一个参数
     */
    fun exec(input: String, output: String, arg1: String, arg2: String): String?

    fun isShow(): Int

    /**
     * Name shown for this operation.
     */
    val execName: String

    /**
     * Values returned by isShow(). Each implementation returns a different one.
     */
    companion object {
        const val SHOW_TYPE_Transform = 1//示例  视频 音频 图片 输入1条 输出1条 输入相同 输出相同 设置参数 不固定
        const val SHOW_TYPE_CLIP = 2//示例  视频 音频 图片 输入1条 输出1条 输入相同 输出相同 frame
        const val SHOW_TYPE_ROTATE = 4//示例  视频 音频 图片 输入1条 输出1条 输入相同 输出相同 frame
        const val SHOW_TYPE_COMPRESS = 5//示例  视频 音频 图片 输入1条 输出1条 输入相同 输出相同 wh
        const val SHOW_TYPE_AUDIO = 6//示例 视频 输入1条 输出1条 输入相同 输出不同
        const val SHOW_TYPE_TEXT = 7//示例 视频 输入1条 输出1条 输入相同 输出不同
        const val SHOW_TYPE_8 = 8//示例  视频 输入2条 输出一条 输入不同 输出相同
        const val SHOW_ADD_MUSIC = 9//示例 视频 输入2条 输出一条 输入不同 输出相同
        const val SHOW_ADD_SOUNDTOUCH = 10//示例 音频 输入1条 输出一条 输入不同 输出相同
        const val SHOW_AUDIO_TRANSFORM = 11//示例 音频 输入1条 输出一条 输入不同 输出相同
        /**
         * Used as the starting page.
         */
        const val SHOW_TYPE_0 = 0//默认起始页面
        const val SHOW_TYPE_3 = 3//剪辑合并 视频 输入多条 一条输出 输入相同 输出相同
    }
}
