/*
 * Shows a label on the left and a settable value on the right. The label comes from the
 * regularLabel attribute and the layout from layout_regular. Taps on the right text go to the
 * listener set with setOnRightTextClick.
 */
package com.bralazo.wk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.bralazo.wk.R

class RegularLayout(context : Context, attrs : AttributeSet) : RelativeLayout(context, attrs) {

    private lateinit var mLeftTv : TextView
    private lateinit var mRightTv : TextView

    init {
        // The label is null when the XML leaves it unset.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.RegularView)
        val text = ta.getString(R.styleable.RegularView_regularLabel)
        ta.recycle()
        // Inflating into this attaches the layout and returns this view itself, so the click
        // callback below receives the RegularLayout.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_regular, this)
        mLeftTv = view.findViewById(R.id.tv_regular_left)
        mLeftTv.text = text
        mRightTv = view.findViewById(R.id.tv_regular_right)
        mRightTv.setOnClickListener {
            // With no listener set, the tap is ignored.
            onRightTextClick?.TextClick(view)
        }
    }

    fun setRightText(str : String){
        mRightTv.text = str
    }

    fun getRightText() : String{
        // The value is trimmed, so "  5 " reads back as "5".
        return mRightTv.text.toString().trim()
    }

    interface OnRightTextClick{
        fun TextClick(view : View)
    }

    private var onRightTextClick : OnRightTextClick? = null

    fun setOnRightTextClick(listener : OnRightTextClick){
        onRightTextClick = listener
    }

}
