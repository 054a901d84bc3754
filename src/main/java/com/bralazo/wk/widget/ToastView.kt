/*
 * Wraps the toast_view layout in a FrameLayout so that a toast's message text can be set, sized
 * and coloured. All four constructors run init, so the setters can rely on toastText being set.
 */
package com.bralazo.wk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bralazo.wk.R

class ToastView : FrameLayout {

    private var toastText: TextView? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context)
    }

    private fun init(context: Context) {
        // With no parent given, the layout's own root size attributes are dropped and the child
        // gets FrameLayout's default match-parent params.
        addView(View.inflate(context, R.layout.toast_view, null))
        toastText = findViewById<TextView>(R.id.toastText)
    }

    fun setText(text: String) {
        toastText!!.text = text
    }

    fun setTextSize(size: Int) {
        // The size is taken in sp, so 14 gives 14sp text.
        toastText!!.textSize = size.toFloat()
    }

    fun setTextColor(color: Int) {
        toastText!!.setTextColor(color)
    }
}
