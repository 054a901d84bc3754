/*
 * Forwards a click to onMultiClick only when at least 1000 ms have passed since the last forwarded
 * click. lastClickTime starts at 0, so the first click goes through.
 */
package com.bralazo.wk.common

import android.view.View

/**
 * 防止重复点击：距上次有效点击不到 MIN_CLICK_DELAY_TIME 毫秒的点击被忽略
 */
abstract class OnMultiClickListener : View.OnClickListener {
    private var lastClickTime = 0L

    abstract fun onMultiClick(v: View?)

    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now
            onMultiClick(v)
        }
    }

    companion object {
        private const val MIN_CLICK_DELAY_TIME = 1000
    }
}
