/*
 * Shows a title-less dialog that collects either a width and a height (mode 0) or a single bitrate
 * (mode 1) and passes the typed text to the subclass's clickCallBack when OK is tapped.
 */
package com.bralazo.wk.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.Toast
import com.bralazo.wk.R

/**
 * 自定义输入：mode 0 输入宽和高；mode 1 只输入码率（kb/s），由 width 带回，height 为空。
 */
abstract class CustomResolvingDialog(context: Context, private val mode: Int) : Dialog(context) {

    abstract fun clickCallBack(width: String, height: String)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to run before setContentView, because the window refuses
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_custom_resolving)
        val width = findViewById<EditText>(R.id.et_custom_width)
        val height = findViewById<EditText>(R.id.et_custom_height)
        // In mode 1 the height field is hidden, so it can't be typed into and reaches
        // clickCallBack as an empty string.
        if (mode == 1) {
            width.hint = "码率（kb/s）"
            height.visibility = View.GONE
        }
        findViewById<View>(R.id.tv_custom_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tv_custom_ok).setOnClickListener {
            // Only mode 0 requires the height. Any other mode needs only the width. An empty
            // required field shows a toast and skips the callback.
            if (TextUtils.isEmpty(width.text) || (mode == 0 && TextUtils.isEmpty(height.text))) {
                Toast.makeText(context, "请输入完整的数值", Toast.LENGTH_SHORT).show()
            } else {
                // OK does not dismiss the dialog, so closing it is left to clickCallBack.
                clickCallBack(width.text.toString(), height.text.toString())
            }
        }
    }
}
