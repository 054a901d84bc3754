/*
 * Drives the account screens under Robolectric against a HappyVideoServer, which is started before
 * each test and stopped after it. The top-level helpers block with runBlocking on LoginService
 * calls, so the server must already be running when they are called. The first test goes from the
 * main screen's account button to the user info screen, then to pay, then out through logout. The
 * second test uses a paid user the server has never registered.
 */
package com.bralazo.wk.ui

import android.content.Intent
import android.view.View
import com.bralazo.wk.MainActivity
import com.bralazo.wk.R
import com.bralazo.wk.TestApp
import com.bralazo.wk.TestApp.app
import com.bralazo.wk.TestApp.follow
import com.bralazo.wk.TestApp.texts
import com.bralazo.wk.TestApp.waitUntil
import com.bralazo.wk.dao.SharedPreferenceUtil
import com.bralazo.wk.jetpack.api.LoginService
import com.bralazo.wk.jetpack.data.User
import com.google.gson.Gson
import happyvideo.server.HappyVideoServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Registers an account on the backend stand-in and stores it as the logged-in user. */
internal fun storeNewUser(): User {
    // The phone number becomes the username, which the first test expects to see shown after the
    // username label.
    val user = runBlocking { LoginService.create().register("13800138000", "123456") }.user
    SharedPreferenceUtil.getInstance().saveUser(app, user)
    return user
}

internal fun starsOf(user: User) = runBlocking { LoginService.create().getStar(user.id.toString()) }.data

@RunWith(RobolectricTestRunner::class)
class UserInfoActivityTest {
    private lateinit var server: HappyVideoServer

    @Before
    fun start() { server = TestApp.startServer() }

    @After
    fun stop() = server.stop()

    @Test
    fun accountButtonShowsTheUserOpensPayAndLogsOut() {
        storeNewUser()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.btnUserState).performClick()
        val info = follow(UserInfoActivity::class.java)
        assertTrue(texts(info).containsAll(listOf("个人中心", "用户名：13800138000", "普通用户")))
        // Stars load asynchronously, so the test polls for them; 5 is the count a fresh
        // registration holds.
        assertTrue(waitUntil { texts(info).contains("星星：5") })

        info.findViewById<View>(R.id.btn_user_pay).performClick()
        follow(PayActivity::class.java)

        info.findViewById<View>(R.id.btn_user_logout).performClick()
        assertNull(SharedPreferenceUtil.getInstance().getUser(app))
        // Logout clears the saved user and starts the main screen with FLAG_ACTIVITY_CLEAR_TOP, so
        // the screens opened above it are dropped. It also finishes the info screen.
        val home = TestApp.nextStarted()!!
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        assertTrue(home.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertTrue(info.isFinishing)
    }

    @Test
    fun vipUserUnknownToTheServerShowsVipAndStarFailure() {
        // Id 99 was never registered, so the star request fails, while ispay 1 still makes the
        // screen show the VIP label.
        SharedPreferenceUtil.getInstance().saveUser(app, Gson().fromJson("{\"id\":99,\"username\":\"x\",\"ispay\":1}", User::class.java))
        val info = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        assertTrue(texts(info).contains("VIP会员"))
        assertTrue(waitUntil { texts(info).contains("星星：获取失败") })

        // a server error status is a failure too
        System.setProperty("happyvideo.base_url", "http://127.0.0.1:${server.port}/missing/")
        val failed = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        assertTrue(waitUntil { texts(failed).contains("星星：获取失败") })
    }
}
