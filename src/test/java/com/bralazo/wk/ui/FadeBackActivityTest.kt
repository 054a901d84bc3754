/*
 * Tests the feedback screen reached from settings. send fills in the content and a fixed address,
 * then taps the send button. With a reachable server, the screen toasts success and finishes.
 * Empty content is refused locally with a toast. With the server stopped, the screen shows the
 * failure toast, stays open and dismisses its loading dialog.
 */
package com.bralazo.wk.ui

import android.view.View
import android.widget.EditText
import com.bralazo.wk.R
import com.bralazo.wk.SettingActivity
import com.bralazo.wk.TestApp
import com.bralazo.wk.TestApp.app
import com.bralazo.wk.TestApp.follow
import com.bralazo.wk.TestApp.latestToast
import com.bralazo.wk.TestApp.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FadeBackActivityTest {
    private fun send(a: FadeBackActivity, content: String) {
        a.findViewById<EditText>(R.id.et_fade_content).setText(content)
        a.findViewById<EditText>(R.id.tv_fade_address).setText("a@b.cn")
        a.findViewById<View>(R.id.btn_fade_back).performClick()
    }

    @Test
    fun feedbackFromSettingsIsSentAndCloses() {
        val server = TestApp.startServer()
        try {
            val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
            settings.findViewById<View>(R.id.tv_setting_feedback).performClick()
            val feedback = follow(FadeBackActivity::class.java)
            send(feedback, "导出后没有声音")
            assertTrue(waitUntil { feedback.isFinishing })
            assertEquals(app.getString(R.string.tip_success), latestToast())
        } finally {
            server.stop()
        }
    }

    @Test
    fun emptyContentIsRefusedAndFailureKeepsTheScreen() {
        val server = TestApp.startServer()
        val feedback = Robolectric.buildActivity(FadeBackActivity::class.java).setup().get()
        send(feedback, "")
        assertEquals(app.getString(R.string.please_input_content), latestToast())
        // Stopping the server before the second send makes the request fail, and the remaining
        // assertions rely on that.
        server.stop()
        send(feedback, "导出后没有声音")
        assertTrue(waitUntil { latestToast() == app.getString(R.string.tip_fail) })
        assertFalse(feedback.isFinishing)
        // A loadingDialog that was never created is null, and the elvis operator counts it as not
        // showing.
        assertFalse(feedback.loadingDialog?.isShowing ?: false)
    }
}
