/*
 * Declares the SHOW_ADD_SOUNDTOUCH screen code and display name for a VideoType whose exec returns
 * an empty string.
 */
package com.bralazo.wk.video.model

class VideoSoundTouch :VideoType{
    override fun exec(input: String, output: String, arg1: String, arg2: String): String? {
        return ""
    }

    override val execName: String
        get() = "超级变声"

    override fun isShow(): Int {
        return VideoType.SHOW_ADD_SOUNDTOUCH
    }
}
