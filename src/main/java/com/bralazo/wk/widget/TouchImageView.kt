/*
 * Lets the user drag a watermark image with one finger and pinch to resize it, then reports its
 * rectangle as fractions of the parent's size. Drag and pinch change only translation and scale,
 * so the layout size stays fixed. getResultInfo works out the scaled bounds from that fixed size.
 */
package com.bralazo.wk.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.bralazo.wk.dao.WaterMarkerPercent

/**
 * 水印图片：单指拖动，双指缩放。图片铺满控件，getResultInfo 给出控件在父布局（视频画面）中的位置比例。
 */
class TouchImageView(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {

    /**
     * Raw coordinates of the previous event. They are updated on every event, including down, so a
     * drag starts from the touch point.
     */
    private var lastX = 0f
    private var lastY = 0f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            scaleX *= detector.scaleFactor
            // scaleY copies scaleX so the aspect ratio is kept.
            scaleY = scaleX
            return true
        }
    })

    init {
        scaleType = ImageView.ScaleType.FIT_XY
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        // Moves are ignored while two fingers are down, so a pinch doesn't also drag.
        if (event.actionMasked == MotionEvent.ACTION_MOVE && event.pointerCount == 1) {
            translationX += event.rawX - lastX
            translationY += event.rawY - lastY
        }
        lastX = event.rawX
        lastY = event.rawY
        return true
    }

    fun getResultInfo(): WaterMarkerPercent {
        val frame = parent as View
        // 缩放以控件中心为轴
        val w = width * scaleX
        val h = height * scaleY
        val left = x + (width - w) / 2
        val top = y + (height - h) / 2
        // Example: a 100x50 view at x=40, y=20, scaled 2x, in a 400x200 parent gives w=200 and
        // left=-10. The result is -0.025, -0.025, 0.475, 0.475, so fractions can fall outside 0 to
        // 1.
        return WaterMarkerPercent(left / frame.width, top / frame.height, (left + w) / frame.width, (top + h) / frame.height)
    }
}
