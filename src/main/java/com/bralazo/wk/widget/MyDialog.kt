package com.bralazo.wk.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import com.bralazo.wk.R

/**
 * Message dialog. OK runs clickCallBack, which closes the dialog itself if it wants to; Cancel
 * closes it. With singleButtonFlag only OK shows.
 */
abstract class MyDialog(context: Context, private val text: String,
                        private val singleButtonFlag: Boolean = false) : Dialog(context) {

    abstract fun clickCallBack()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_my)
        findViewById<TextView>(R.id.tv_my_dialog_message).text = text
        findViewById<View>(R.id.tv_my_dialog_ok).setOnClickListener { clickCallBack() }
        val cancel = findViewById<View>(R.id.tv_my_dialog_cancel)
        cancel.setOnClickListener { dismiss() }
        if (singleButtonFlag) {
            cancel.visibility = View.GONE
        }
    }
}
