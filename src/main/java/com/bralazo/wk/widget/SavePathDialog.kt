/*
 * Asks for an optional export file name and passes the trimmed name, together with the
 * background-processing checkbox state, to clickCallBack.
 */
package com.bralazo.wk.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.CheckBox
import android.widget.EditText
import com.bralazo.wk.R

/**
 * 导出前输入文件名（可不填）。showAsync 为 true 时才提供后台处理选项。
 */
abstract class SavePathDialog(context: Context, private val showAsync: Boolean?) : Dialog(context) {

    abstract fun clickCallBack(name: String, isChecked: Boolean)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_save_path)
        val name = findViewById<EditText>(R.id.et_save_name)
        val async = findViewById<CheckBox>(R.id.cb_save_async)
        // A null showAsync hides the checkbox, just as false does.
        async.visibility = if (showAsync == true) View.VISIBLE else View.GONE
        findViewById<View>(R.id.tv_save_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tv_save_ok).setOnClickListener {
            // The name is passed even when it is empty. OK leaves the dialog open, so
            // clickCallBack must close it.
            clickCallBack(name.text.toString().trim(), async.isChecked)
        }
    }
}
