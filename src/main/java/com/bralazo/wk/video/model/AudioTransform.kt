/*
 * A VideoType tagged SHOW_AUDIO_TRANSFORM whose exec passes all four arguments unchanged to
 * CmdDelegate.execAudioTransform.
 */
package com.bralazo.wk.video.model

import com.bralazo.wk.CmdDelegate

class AudioTransform : VideoType {
    override fun exec(input: String, output: String, arg1: String, arg2: String): String? {
        return CmdDelegate.execAudioTransform(input, output, arg1, arg2)
    }

    override val execName: String
        get() = "音频格式转换"

    override fun isShow(): Int {
        return VideoType.SHOW_AUDIO_TRANSFORM
    }

}
