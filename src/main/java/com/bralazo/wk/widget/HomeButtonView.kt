package com.bralazo.wk.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import com.bralazo.wk.util.ScreenUtils

/**
 * Home menu tile: a rounded background in the menu's colour.
 */
class HomeButtonView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * color is a "#AARRGGBB" or "#RRGGBB" string, as MenuPreferenceManager gives it.
     */
    fun setBgColor(color: String) {
        background = GradientDrawable().apply {
            cornerRadius = ScreenUtils.dip2px(context, 8f).toFloat()
            setColor(Color.parseColor(color))
        }
    }
}
