/*
 * Custom View drawn wholly in onDraw with one stroke Paint: a light gray circle, then either a
 * downward arrow or a progress arc. startAnimating switches to the arc for good, and setProgress
 * stores the value; both call invalidate to redraw.
 */
package com.bralazo.wk.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 下载箭头按钮：开始后箭头变为进度环，进度为0..100
 */
class ArrowDownloadButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * resources.displayMetrics.density
    }
    private var animating = false
    private var mProgress = 0f

    fun startAnimating() {
        animating = true
        invalidate()
    }

    fun setProgress(progress: Float) {
        mProgress = progress
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        // The radius is the smaller half-dimension minus the stroke width, which keeps the stroke
        // inside the view; a 100x80 px view at density 2 gives 40 - 6 = 34.
        val r = Math.min(cx, cy) - paint.strokeWidth
        paint.color = Color.LTGRAY
        canvas.drawCircle(cx, cy, r, paint)
        paint.color = Color.parseColor("#008577")
        if (animating) {
            // The sweep runs clockwise from 12 o'clock: 360 * progress / 100, so 25 gives 90
            // degrees. Values outside 0..100 are not clamped.
            canvas.drawArc(cx - r, cy - r, cx + r, cy + r, -90f, 360 * mProgress / 100, false, paint)
        } else {
            // The arrow is a vertical shaft over the middle of the circle, with two strokes from
            // r/3 either side meeting at its lower tip.
            canvas.drawLine(cx, cy - r / 2, cx, cy + r / 2, paint)
            canvas.drawLine(cx - r / 3, cy + r / 6, cx, cy + r / 2, paint)
            canvas.drawLine(cx + r / 3, cy + r / 6, cx, cy + r / 2, paint)
        }
    }
}
