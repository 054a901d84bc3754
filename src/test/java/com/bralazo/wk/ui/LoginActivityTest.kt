/*
 * Covers the account screen in its login and register modes, which the intent_login extra chooses.
 * fill types both fields and taps the button; submit also clears earlier toasts and waits for the
 * expected one. Some tests register accounts straight through LoginService to set up duplicate and
 * wrong-password cases. They then stop the server to reach the network-failure messages and check
 * that no user is stored and the screen stays open.
 */
package com.bralazo.wk.ui

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.bralazo.wk.MainActivity
import com.bralazo.wk.R
import com.bralazo.wk.TestApp
import com.bralazo.wk.TestApp.app
import com.bralazo.wk.TestApp.follow
import com.bralazo.wk.TestApp.latestToast
import com.bralazo.wk.TestApp.texts
import com.bralazo.wk.TestApp.waitUntil
import com.bralazo.wk.dao.SharedPreferenceUtil
import com.bralazo.wk.jetpack.api.LoginService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    /**
     * Builds the screen directly in the mode given by type, skipping the home flow.
     */
    private fun screen(type: Int) = Robolectric.buildActivity(
        LoginActivity::class.java, Intent(app, LoginActivity::class.java).putExtra("intent_login", type)).setup().get()

    private fun fill(a: LoginActivity, username: String, password: String) {
        a.findViewById<EditText>(R.id.et_username).setText(username)
        a.findViewById<EditText>(R.id.et_password).setText(password)
        a.findViewById<View>(R.id.btn_login).performClick()
    }

    /** Submits the form and waits for the toast with [expected]. */
    private fun submit(a: LoginActivity, username: String, password: String, expected: Int) {
        // Without this reset, a matching toast from an earlier submission would satisfy the wait
        // immediately.
        ShadowToast.reset()
        fill(a, username, password)
        val text = app.getString(expected)
        assertTrue("expected $text, saw ${latestToast()}", waitUntil { latestToast() == text })
    }

    @Test
    fun registerThenLogInFromHome() {
        val server = TestApp.startServer()
        try {
            val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            home.findViewById<View>(R.id.btnUserState).performClick()
            // The login screen's register link starts another LoginActivity, this time in register
            // mode.
            follow(LoginActivity::class.java).findViewById<View>(R.id.tv_register).performClick()
            val register = follow(LoginActivity::class.java)
            assertTrue(texts(register).containsAll(listOf("用户注册", "注册")))
            // The WeChat login row is hidden in register mode.
            assertFalse(register.findViewById<View>(R.id.ll_wxlogin).isShown)
            submit(register, "13800138000", "secret1", R.string.register_success)
            // A successful registration starts the login screen and closes the register one.
            val login = follow(LoginActivity::class.java)
            assertTrue(register.isFinishing)
            assertTrue(texts(login).contains("登录"))
            fill(login, "13800138000", "secret1")
            val newHome = follow(MainActivity::class.java)
            assertTrue(login.isFinishing)
            assertEquals("13800138000", SharedPreferenceUtil.getInstance().getUser(app)!!.username)
            val account = newHome.findViewById<ImageView>(R.id.btnUserState).drawable
            // Once a user is stored, the account icon switches to this drawable.
            assertEquals(R.drawable.ic_sound_nansheng, shadowOf(account).createdFromResId)
        } finally {
            server.stop()
        }
    }

    @Test
    fun loginRefusesEmptyFieldsWrongPasswordAndReportsFailure() {
        val server = TestApp.startServer()
        val login = screen(LoginActivity.TYPE_LOGIN)
        submit(login, "", "secret1", R.string.account_must)
        submit(login, "13800138000", "", R.string.password_must)
        // Registers the account outside the screen, so the next login reaches the wrong-password
        // branch.
        runBlocking { LoginService.create().register("13800138000", "secret1") }
        submit(login, "13800138000", "secret2", R.string.wrong_password)
        server.stop()
        // With the server stopped, even the correct password yields the generic login failure.
        submit(login, "13800138000", "secret1", R.string.wrong_login)
        assertNull(SharedPreferenceUtil.getInstance().getUser(app))
        assertFalse(login.isFinishing)
    }

    @Test
    fun registerChecksFieldsPhoneAndPasswordLengthAndDuplicates() {
        val server = TestApp.startServer()
        val register = screen(LoginActivity.TYPE_REGISTER)
        submit(register, "", "secret1", R.string.username_no_empty)
        submit(register, "13800138000", "", R.string.password_no_empty)
        // An eleven-digit number starting with 12 is refused as not being a phone number.
        submit(register, "12800138000", "secret1", R.string.input_telephone)
        // A five-character password is refused, while the seven-character secret1 passes the
        // length check elsewhere.
        submit(register, "13800138000", "12345", R.string.request_password)
        runBlocking { LoginService.create().register("13800138000", "secret1") }
        submit(register, "13800138000", "secret1", R.string.login_user_already_exist)
        server.stop()
        // A fresh number is used, so the failure comes from the stopped server and not from the
        // duplicate check.
        submit(register, "13900139000", "secret1", R.string.register_fail)
        assertFalse(register.isFinishing)
    }

    @Test
    fun wechatLoginSaysWechatIsNotInstalled() {
        screen(LoginActivity.TYPE_LOGIN).findViewById<View>(R.id.iv_wx_login).performClick()
        // With no WeChat app installed in the test environment, the screen toasts that WeChat is
        // not installed.
        assertEquals("未安装微信", latestToast())
    }
}
