/*
 * Range picker made of two SeekBars that share one listener. Each bar's position is scaled by the
 * bound player's duration, and the end is further capped by maxCutDuration. The listener keeps
 * start no later than end and refreshes both time labels; for video, it also seeks the player to
 * the thumb the user moved. With no player bound, both values are 0.
 */
package com.bralazo.wk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.bralazo.wk.R
import com.bralazo.wk.util.TimeUtil

/**
 * 截取范围：开始、结束两个滑块，位置为播放器时长的千分比，结果换算成毫秒。
 * 结束时间不超过开始时间加上 maxCutDuration。
 */
class ClipBottomLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private val mStart: SeekBar
    private val mEnd: SeekBar
    private val mStartTime: TextView
    private val mEndTime: TextView
    private var player: HappyVideoPlayer? = null
    private var isVideo = false
    private var maxCutDuration = Long.MAX_VALUE

    init {
        orientation = VERTICAL
        val view = LayoutInflater.from(context).inflate(R.layout.layout_clip_bottom, this)
        mStart = view.findViewById(R.id.sb_clip_start)
        mEnd = view.findViewById(R.id.sb_clip_end)
        mStartTime = view.findViewById(R.id.tv_clip_start)
        mEndTime = view.findViewById(R.id.tv_clip_end)
        val listener = object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // 开始不能晚于结束
                if (mStart.progress > mEnd.progress) {
                    if (seekBar == mStart) mEnd.progress = progress else mStart.progress = progress
                }
                // Values are divided by 1000 before formatting, so 65500 is shown as
                // calculateTime(65).
                mStartTime.text = TimeUtil.calculateTime((getLeftProgress() / 1000).toInt())
                mEndTime.text = TimeUtil.calculateTime((getRightProgress() / 1000).toInt())
                // 视频预览滑块所在的画面
                if (fromUser && isVideo) {
                    // Only user drags seek the player, so the programmatic sync above never moves
                    // playback.
                    player?.seekTo((if (seekBar == mStart) getLeftProgress() else getRightProgress()).toInt())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        }
        mStart.setOnSeekBarChangeListener(listener)
        mEnd.setOnSeekBarChangeListener(listener)
    }

    fun bindVideoPlayer(player: HappyVideoPlayer, isVideo: Boolean) {
        this.player = player
        this.isVideo = isVideo
    }

    fun setMaxCutDuration(duration: Long) {
        maxCutDuration = duration
    }

    private fun getDuration(): Long {
        // With no bound player the duration is 0, so both getters return 0.
        return (player?.getDuration() ?: 0).toLong()
    }

    fun getLeftProgress(): Long {
        // Multiplying before dividing keeps precision in Long: duration 120000 with progress 250
        // of max 1000 gives 30000.
        return getDuration() * mStart.progress / mStart.max
    }

    fun getRightProgress(): Long {
        val left = getLeftProgress()
        val right = getDuration() * mEnd.progress / mEnd.max
        // For example, left 30000, raw right 90000 and maxCutDuration 45000 give 75000; the
        // default Long.MAX_VALUE never caps.
        return if (right - left > maxCutDuration) left + maxCutDuration else right
    }
}
